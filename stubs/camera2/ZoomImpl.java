// Stand-in for the camera library's crop-region zoom.
package camera2;

import android.graphics.Rect;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public final class ZoomImpl {
   private final Rect sensorRegion;
   private Rect cropRegion;

   public ZoomImpl(Rect sensorRegion) {
      this.sensorRegion = cropRegion = sensorRegion;
   }

   public Rect getCropSensorRegion() {
      return cropRegion;
   }

   public void setZoomRatio(float ratio, Completer completer) {
      int w = (int) (sensorRegion.width() / ratio), h = (int) (sensorRegion.height() / ratio);
      cropRegion = new Rect(0, 0, w, h);
      cropRegion.offset(sensorRegion.centerX() - w / 2, sensorRegion.centerY() - h / 2);
      // Completes at once; the library waits for a matching capture result.
      completer.set(null);
   }
}
