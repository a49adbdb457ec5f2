// Stand-in for the camera library's surface request: only what this project calls.
package core;

import android.util.Size;
import android.view.Surface;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class SurfaceRequest {
   public final Size resolution;
   public final boolean primary;
   public Completer completer;
   public final ListenableFuture<Object> future = CallbackToFutureAdapter.getFuture(completer -> {
      this.completer = completer;
      return "SurfaceRequest";
   });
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
      future.addListener(releaseCallback, executor);
   }

   public void invalidate() {
      invalidated = true;
   }
}
