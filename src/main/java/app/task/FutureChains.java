package app.task;

import futures.Completer;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class FutureChains {
  // Relays the future's outcome into the completer on the executor.
  public static void propagate(boolean propagateCancellation, Future future, Completer completer, Executor executor) {
      if (propagateCancellation) {
          completer.future.whenComplete((value, error) -> {
              if (completer.future.isCancelled()) {
                  future.cancel(true);
              }
          });
      }
      ((CompletableFuture<?>) future).whenComplete((value, error) -> executor.execute(() -> {
          if (error == null) {
              completer.set(value);
          } else {
              completer.setException(error);
          }
      }));
  }
}
