// Stand-in for the camera library's release callback of a dual input surface.
package dual;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class DualSurfaceReleaseCallback implements Runnable {
   public final DualSurfaceProcessor processor;
   public final SurfaceTexture texture;
   public final Surface surface;

   public DualSurfaceReleaseCallback(DualSurfaceProcessor processor, SurfaceTexture texture, Surface surface) {
      this.processor = processor;
      this.texture = texture;
      this.surface = surface;
   }

   @Override
   public void run() {
      texture.setOnFrameAvailableListener(null);
      new app.task.TaskRunnable(surface, 22, texture).run();
      processor.inputSurfaceCount--;
   }
}
