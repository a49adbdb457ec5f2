/*
 * Wraps one output Surface and remembers the consumer that is told when the output closes.
 */
package app.camera.task;

import android.view.Surface;

import consumers.EventConsumer;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class SurfaceOutput {
   public final Surface surface;
   public final AtomicReference<EventConsumer> closeConsumer = new AtomicReference<>();

   public SurfaceOutput(Surface surface) {
      this.surface = surface;
   }

   /**
    * Stores the consumer, replacing any earlier one, and then returns the wrapped surface
    * unchanged.
    */
   public Surface getSurface(Executor executor, EventConsumer consumer) {
      closeConsumer.set(consumer);
      return surface;
   }
}
