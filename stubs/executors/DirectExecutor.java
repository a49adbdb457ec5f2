// Stand-in for the camera library's direct executor: runs each task inline.
package executors;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
   private static final DirectExecutor INSTANCE = new DirectExecutor();

   public static DirectExecutor getInstance() {
      return INSTANCE;
   }

   @Override
   public void execute(Runnable task) {
      task.run();
   }
}
