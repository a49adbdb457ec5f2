// Stand-in for the camera library's surface-output close callbacks, merged by kind.
package callbacks;

import android.view.Surface;

import app.camera.task.SurfaceOutput;
import app.camera.task.SurfaceProcessor;

import consumers.EventConsumer;

import core.OutputEvent;

import dual.DualSurfaceProcessor;

public final class OutputCloseCallback implements EventConsumer {
   public final Object processor;
   public final int kind;
   public final SurfaceOutput output;

   public OutputCloseCallback(Object processor, int kind, SurfaceOutput output) {
      this.processor = processor;
      this.kind = kind;
      this.output = output;
   }

   @Override
   public void accept(OutputEvent event) {
      switch (kind) {
         case 1: {
            SurfaceProcessor single = (SurfaceProcessor)processor;
            Surface surface = single.outputSurfaces.remove(output);
            single.renderer.unregisterOutputSurface(surface);
            break;
         }
         case 2: {
            DualSurfaceProcessor dual = (DualSurfaceProcessor)processor;
            Surface surface = dual.outputSurfaces.remove(output);
            dual.renderer.unregisterOutputSurface(surface);
            break;
         }
      }
   }
}
