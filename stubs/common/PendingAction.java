// Stand-in for the camera library's cancellable pending action.
package common;

public final class PendingAction {
   public boolean cancelled;

   public void cancel() {
      cancelled = true;
   }
}
