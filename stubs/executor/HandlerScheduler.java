// Stand-in for the camera library's handler-backed scheduled executor.
package executor;

import android.os.Handler;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class HandlerScheduler {
   private final Handler handler;

   public HandlerScheduler(Handler handler) {
      this.handler = handler;
   }

   public Future schedule(Runnable task, long delay, TimeUnit unit) {
      FutureTask<Object> future = new FutureTask<>(task, null);
      // A refused post is ignored; the library returns a failed future.
      handler.postDelayed(future, unit.toMillis(delay));
      return future;
   }
}
