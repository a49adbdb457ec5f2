// Stand-in for the camera library's capture result listener.
package camera2;

import android.hardware.camera2.TotalCaptureResult;

public interface ResultListener {
   // True when the listener is done and may be dropped.
   boolean onCaptureResult(TotalCaptureResult result);
}
