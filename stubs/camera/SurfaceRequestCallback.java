// Stand-in for the camera library's SurfaceView holder callback.
package camera;

import android.util.Size;
import android.view.SurfaceHolder;
import core.SurfaceRequest;

public final class SurfaceRequestCallback implements SurfaceHolder.Callback {
   public final SurfaceViewPreview preview;
   public SurfaceRequest surfaceRequest;
   public SurfaceReleaseListener releaseListener;
   public Size targetSize;
   public Size currentSize;
   public boolean wasSurfaceProvided;
   public boolean needToInvalidate;

   public SurfaceRequestCallback(SurfaceViewPreview preview) {
      this.preview = preview;
   }

   public void cancelPreviousRequest() {
      if (surfaceRequest != null && !wasSurfaceProvided) {
         surfaceRequest.future.cancel(false);
      }
      surfaceRequest = null;
   }

   // Provides the holder's surface once it has targetSize; true when it did.
   public boolean tryToComplete() {
      if (surfaceRequest == null || wasSurfaceProvided || !targetSize.equals(currentSize)) {
         return false;
      }
      surfaceRequest.provideSurface(preview.surfaceView.getHolder().getSurface(), executors.DirectExecutor.getInstance(), releaseListener::onSurfaceReleased);
      return wasSurfaceProvided = true;
   }

   public void surfaceCreated(SurfaceHolder holder) {}

   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      currentSize = new Size(width, height);
      tryToComplete();
   }

   /**
    * Only the size is cleared here; the library's callback also cancels or invalidates the request
    * and clears its provided flag.
    */
   public void surfaceDestroyed(SurfaceHolder holder) {
      currentSize = null;
   }
}
