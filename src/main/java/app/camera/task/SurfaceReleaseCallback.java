/*
 * Releases one input surface. It stops the texture from delivering frames, passes the surface and
 * texture to opcode 22 of app.task.TaskRunnable, and lowers the processor's input count.
 */
package app.camera.task;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import core.SurfaceRequest;

public final class SurfaceReleaseCallback implements Runnable {
   public final SurfaceProcessor processor;
   public final SurfaceTexture texture;
   public final Surface surface;

   public SurfaceReleaseCallback(SurfaceProcessor processor, SurfaceRequest request, SurfaceTexture texture, Surface surface) {
      this.processor = processor;
      this.texture = texture;
      this.surface = surface;
   }

   @Override
   public void run() {
      // The listener is detached first, so no frame reaches the processor while the surface is
      // being released.
      texture.setOnFrameAvailableListener(null);
      new app.task.TaskRunnable(surface, 22, texture).run();
      processor.inputSurfaceCount--;
   }
}
