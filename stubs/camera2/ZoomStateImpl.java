// Stand-in for the camera library's zoom state.
package camera2;

public final class ZoomStateImpl {
   public float zoomRatio = 1.0F;

   public void setZoom(float zoomRatio) {
      this.zoomRatio = zoomRatio;
   }
}
