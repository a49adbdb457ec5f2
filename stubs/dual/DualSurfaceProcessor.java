// Stand-in for the camera library's two-input surface processor: only what this project calls.
package dual;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import app.camera.task.SurfaceOutput;
import app.camera.task.TaskRunnable;

import core.DynamicRange;

import executors.SequentialExecutor;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

public final class DualSurfaceProcessor implements SurfaceTexture.OnFrameAvailableListener {
   public final Handler glHandler;
   public final SequentialExecutor executor;
   public final DualGlRenderer renderer = new DualGlRenderer();
   public final Map<SurfaceOutput, Surface> outputSurfaces = new HashMap<>();
   public SurfaceTexture primaryTexture;
   public SurfaceTexture secondaryTexture;
   public boolean active = true;
   public int inputSurfaceCount;

   public DualSurfaceProcessor(DynamicRange dynamicRange) {
      HandlerThread thread = new HandlerThread("Dual GL Thread");
      thread.start();
      glHandler = new Handler(thread.getLooper());
      executor = new SequentialExecutor(glHandler);
      try {
         CallbackToFutureAdapter.getFuture(completer -> {
            executor.execute(new TaskRunnable(this, dynamicRange, completer));
            return "DualSurfaceProcessor#init";
         }).get();
      } catch (ExecutionException | InterruptedException e) {
         throw new CompletionException(e);
      }
   }

   @Override
   public void onFrameAvailable(SurfaceTexture texture) {
      // Only the firing texture is updated, and the active flag is never checked; the library's
      // processor skips a released processor and updates both input textures.
      texture.updateTexImage();
      for (Surface surface : outputSurfaces.values()) {
         renderer.render(surface);
      }
   }
}
