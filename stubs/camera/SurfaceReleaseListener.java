// Stand-in for the camera library's surface release listener.
package camera;

public interface SurfaceReleaseListener {
   void onSurfaceReleased();
}
