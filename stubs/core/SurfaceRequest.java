// Stand-in for the camera library's surface request: only what this project calls.
package core;

import android.util.Size;
import android.view.Surface;

import futures.Completer;

import java.util.concurrent.Executor;

public final class SurfaceRequest {
   public final Size resolution;
   public final boolean primary;
   public final Completer completer = new Completer();
   public Surface surface;
   public boolean invalidated;

   public SurfaceRequest(Size resolution, boolean primary) {
      this.resolution = resolution;
      this.primary = primary;
   }

   public void addRequestListener(Executor executor, Runnable listener) {
      executor.execute(listener);
   }

   // The provided surface is given back, through the release callback, once the request completes.
   public void provideSurface(Surface surface, Executor executor, Runnable releaseCallback) {
      this.surface = surface;
      completer.future.whenComplete((value, error) -> executor.execute(releaseCallback));
   }

   public void invalidate() {
      invalidated = true;
   }
}
