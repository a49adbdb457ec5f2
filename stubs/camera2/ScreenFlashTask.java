// Stand-in for the camera library's screen flash pre-capture task.
package camera2;

import core.ScreenFlash;

public final class ScreenFlashTask {
   public final ScreenFlash screenFlash;

   public ScreenFlashTask(ScreenFlash screenFlash) {
      this.screenFlash = screenFlash;
   }
}
