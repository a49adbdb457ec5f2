/*
 * Holds one target object, set at construction and never changed.
 */
package app.task;

public final class DeferredTask {
  public final Object target;

  public DeferredTask(Object target) {
      this.target = target;
  }
}
