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

import futures.Completer;

import java.util.HashMap;
import java.util.Map;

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
      Completer completer = new Completer();
      executor.execute(new TaskRunnable(this, dynamicRange, completer));
      completer.future.join();
   }

   @Override
   public void onFrameAvailable(SurfaceTexture texture) {
      texture.updateTexImage();
      for (Surface surface : outputSurfaces.values()) {
         renderer.render(surface);
      }
   }
}
