/*
 * For kind 1, fails the completer with an IllegalStateException saying the processor is released.
 * Any other kind leaves the completer untouched.
 */
package task;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public final class ProcessorTask implements Runnable {
   public final Completer completer;
   public final int kind;

   public ProcessorTask(Completer completer, int kind) {
      this.completer = completer;
      this.kind = kind;
   }

   @Override
   public void run() {
      switch (kind) {
         case 1:
            completer.setException(new IllegalStateException("The surface processor is released."));
            break;
      }
   }
}
