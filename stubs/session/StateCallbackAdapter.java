// Stand-in for the camera library's capture session state callback adapter.
package session;

import android.hardware.camera2.CameraCaptureSession;

public final class StateCallbackAdapter {
   public final CameraCaptureSession.StateCallback callback;

   public StateCallbackAdapter(CameraCaptureSession.StateCallback callback) {
      this.callback = callback;
   }
}
