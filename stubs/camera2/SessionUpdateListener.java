// Stand-in for the camera library's focus-metering session update listener.
package camera2;

import static android.hardware.camera2.CaptureResult.*;

import android.hardware.camera2.TotalCaptureResult;

public final class SessionUpdateListener implements ResultListener {
   private final FocusMeteringControl control;
   private final boolean autoFocusSupported;

   // The device applies session updates at once, so each later result belongs to this update.
   public SessionUpdateListener(FocusMeteringControl control, boolean autoFocusSupported, long sessionUpdateId) {
      this.control = control;
      this.autoFocusSupported = autoFocusSupported;
   }

   @Override
   public boolean onCaptureResult(TotalCaptureResult result) {
      Integer af = result.get(CONTROL_AF_STATE);
      boolean focused = af != null && af == CONTROL_AF_STATE_FOCUSED_LOCKED;
      // With AF running, wait until it locks.
      if (control.inAfAutoMode && autoFocusSupported && !focused && (af == null || af != CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
         return false;
      }
      control.completeAction(focused, null);
      return true;
   }
}
