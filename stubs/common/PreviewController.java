// Stand-in for the camera library's preview use case.
package common;

public final class PreviewController {
   public SurfaceProvider surfaceProvider;

   public interface SurfaceProvider {
      void onSurfaceRequested(core.SurfaceRequest request);
   }
}
