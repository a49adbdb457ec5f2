/*
 * Bridges a ListenableFuture into a CallbackToFutureAdapter completer.
 */
package app.task;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureChains {
  // Relays the future's outcome into the completer on the executor.
  public static void propagate(boolean propagateCancellation, ListenableFuture future, Completer completer, Executor executor) {
      if (propagateCancellation) {
          // Runnable::run cancels the source on whichever thread cancels the completer. Passing
          // true lets that cancel interrupt the source.
          completer.addCancellationListener(() -> future.cancel(true), Runnable::run);
      }
      future.addListener(() -> {
          try {
              // get() does not block here, because listeners run only after the future has
              // completed.
              completer.set(future.get());
          } catch (ExecutionException e) {
              // Unwraps the failure so the completer fails with the original cause rather than the
              // ExecutionException wrapper.
              completer.setException(e.getCause());
          } catch (Exception e) {
              // Catches what get() throws when the source was cancelled or the thread was
              // interrupted.
              completer.setException(e);
          }
      }, executor);
  }
}
