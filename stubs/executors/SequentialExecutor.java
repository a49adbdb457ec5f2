// Stand-in for the camera library's sequential executor: runs posts in order on its Handler.
package executors;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class SequentialExecutor implements Executor {
   public final Handler handler;

   public SequentialExecutor(Handler handler) {
      this.handler = handler;
   }

   @Override
   public void execute(Runnable task) {
      if (!handler.post(task)) {
         throw new RejectedExecutionException("The handler's thread has quit.");
      }
   }
}
