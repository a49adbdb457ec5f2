/*
 * A CompletableFuture of Object that adds nothing; the tests complete it, fail it or cancel it.
 */
package app.task;

public final class AsyncResult extends java.util.concurrent.CompletableFuture<Object> {
}
