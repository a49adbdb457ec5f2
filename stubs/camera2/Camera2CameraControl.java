// Stand-in for the camera library's Camera2 camera control over a plain device (no real camera).
package camera2;

import android.hardware.camera2.CameraCharacteristics;
import camera.CaptureCallbackSet;
import camera.ZoomControl;
import java.util.Arrays;

public final class Camera2CameraControl {
   public final CameraCharacteristics characteristics;
   public final CaptureCallbackSet captureCallbacks = new CaptureCallbackSet();
   public final SessionCallback resultListener = new SessionCallback();
   public final ZoomControl zoomControl;
   public long sessionUpdateId;

   public Camera2CameraControl(CameraCharacteristics characteristics) {
      this.characteristics = characteristics;
      zoomControl = new ZoomControl(this, new ZoomImpl(characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)));
   }

   public long updateSessionConfigSynchronous() {
      return ++sessionUpdateId;
   }

   // The asked mode when the camera has it, else AF off.
   public int getSupportedAfMode(int mode) {
      // The library tries continuous-picture, then auto AF, before falling back to off.
      int[] modes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
      return modes != null && Arrays.stream(modes).anyMatch(m -> m == mode) ? mode : CameraCharacteristics.CONTROL_AF_MODE_OFF;
   }

   public void addCaptureResultListener(ResultListener listener) {
      resultListener.listeners.add(listener);
   }
}
