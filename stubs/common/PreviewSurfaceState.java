// Stand-in for the camera library's tracked preview surface request.
package common;

public final class PreviewSurfaceState {
   public core.SurfaceRequest surfaceRequest;
   public Runnable requestListener;
   public PendingAction pendingAction;
}
