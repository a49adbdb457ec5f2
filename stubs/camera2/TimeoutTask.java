// Stand-in for the camera library's focus-metering timeouts: kind 0 focus timeout, kind 1 auto-cancel.
package camera2;

import errors.CameraOperationException;

public final class TimeoutTask implements Runnable {
   private final int kind;
   private final long id;
   private final FocusMeteringControl control;

   public TimeoutTask(int kind, long id, FocusMeteringControl control) {
      this.kind = kind;
      this.id = id;
      this.control = control;
   }

   @Override
   public void run() {
      // A later action made this one stale.
      if (control.focusTimeoutCounter != id) {
         return;
      }
      control.cameraControl.resultListener.listeners.remove(control.sessionUpdateListener);
      switch (kind) {
         case 0:
            control.completeAction(false, null);
            break;
         case 1:
            control.afRects = control.aeRects = control.awbRects = FocusMeteringControl.EMPTY_RECTANGLES;
            control.cameraControl.updateSessionConfigSynchronous();
            control.completeAction(false, new CameraOperationException("Cancelled by cancelFocusAndMetering()", 4));
      }
   }
}
