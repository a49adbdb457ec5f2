// Stand-in for the camera library's SurfaceView preview.
package camera;

import android.content.Context;
import android.view.SurfaceView;

public final class SurfaceViewPreview {
   public final SurfaceView surfaceView;
   public final SurfaceRequestCallback requestCallback;

   public SurfaceViewPreview(Context context) {
      surfaceView = new SurfaceView(context);
      requestCallback = new SurfaceRequestCallback(this);
      surfaceView.getHolder().addCallback(requestCallback);
   }
}
