// Stand-in for the camera library's future completer: only what this project calls.
package futures;

public final class Completer {
   public final CompleterFuture future = new CompleterFuture();

   public boolean set(Object value) {
      return future.complete(value);
   }

   public boolean setException(Throwable error) {
      return future.completeExceptionally(error);
   }
}
