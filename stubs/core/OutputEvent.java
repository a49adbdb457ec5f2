// Stand-in for the camera library's surface output event: only what this project calls.
package core;

import app.camera.task.SurfaceOutput;

public final class OutputEvent {
   public final SurfaceOutput output;

   public OutputEvent(SurfaceOutput output) {
      this.output = output;
   }
}
