/*
 * Carries no state; the tests use its identity as the value being dispatched.
 */
package app.camera.task;

public final class ProcessorOutput {
}
