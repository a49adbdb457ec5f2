// Stand-in for the camera library's immutable zoom state.
package state;

import camera2.ZoomStateImpl;

public final class ZoomSnapshot {
   public final float zoomRatio;

   private ZoomSnapshot(float zoomRatio) {
      this.zoomRatio = zoomRatio;
   }

   public static ZoomSnapshot create(ZoomStateImpl state) {
      return new ZoomSnapshot(state.zoomRatio);
   }
}
