/*
 * Runnable example of one snapshot. It builds a processor and sets a 640x480 input through opcode
 * 3 on the GL executor. It then requests a quality-90, unrotated snapshot, delivers one frame and
 * prints the size of the JPEG.
 */
package app.camera.task;

import android.graphics.SurfaceTexture;
import android.util.Size;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraExample {
   @Test
   public void snapshot() throws Exception {
      var processor = new SurfaceProcessor(new core.DynamicRange());
      // join waits for the task, so inputSize is set before any frame is rendered.
      CompletableFuture.runAsync(new app.task.TaskRunnable(processor, 3, new core.SurfaceRequest(new Size(640, 480), true)), processor.executor).join();
      var jpeg = androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(new SnapshotProcessor(processor, 90, 0));
      // The frame is delivered through the GL executor because renderer and snapshot state is
      // handled there.
      processor.executor.execute(() -> processor.onFrameAvailable(new SurfaceTexture(0)));
      // get blocks until the frame's snapshot completes the future with the JPEG bytes.
      System.out.println(((byte[])jpeg.get()).length + " bytes of JPEG");
   }
}
