// Stand-in for the camera library's Camera2 camera over a plain device.
package camera2;

import android.util.Log;
import impl.UseCaseAttachInfo;
import impl.UseCaseState;
import java.util.ArrayList;
import java.util.List;

public final class CameraImpl {
   public final UseCaseState useCaseState = new UseCaseState();
   public MeteringSession meteringSession;
   // The use cases the capture session last took.
   public final List<String> sessionUseCases = new ArrayList<>();

   public static String getMeteringSessionId(MeteringSession session) {
      return "MeteringRepeating" + session.hashCode();
   }

   public void log(String message, Throwable error) {
      Log.d("Camera2CameraImpl", message, error);
   }

   public void updateCaptureSession() {
      sessionUseCases.clear();
      useCaseState.attachInfoMap.forEach((name, info) -> {
         if (info.attached && info.active) {
            sessionUseCases.add(name);
         }
      });
   }
}
