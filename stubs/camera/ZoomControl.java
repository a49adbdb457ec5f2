// Stand-in for the camera library's zoom control.
package camera;

import camera2.Camera2CameraControl;
import camera2.ZoomImpl;
import camera2.ZoomStateImpl;
import state.ZoomSnapshot;

public final class ZoomControl {
   public final Camera2CameraControl cameraControl;
   public final ZoomImpl zoomImpl;
   public final ZoomStateImpl currentZoomState = new ZoomStateImpl();
   public boolean active;
   // The last published zoom state.
   public ZoomSnapshot published;

   public ZoomControl(Camera2CameraControl cameraControl, ZoomImpl zoomImpl) {
      this.cameraControl = cameraControl;
      this.zoomImpl = zoomImpl;
   }

   /**
    * Only stores the snapshot; the library sets it on a LiveData.
    */
   public void updateLiveData(ZoomSnapshot snapshot) {
      published = snapshot;
   }
}
