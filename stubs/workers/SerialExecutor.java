// Stand-in for the work library's serial executor: runs queued tasks one at a time on its executor.
package workers;

import app.task.TaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
   final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
   final Executor executor;
   Runnable active;

   public SerialExecutor(Executor executor) {
      this.executor = executor;
   }

   @Override
   public synchronized void execute(Runnable runnable) {
      tasks.add(new TaskRunnable(this, 18, runnable));
      if (active == null) {
         scheduleNext();
      }
   }

   public synchronized void scheduleNext() {
      active = tasks.poll();
      if (active != null) {
         executor.execute(active);
      }
   }
}
