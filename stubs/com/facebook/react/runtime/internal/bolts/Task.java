// Stand-in for React Native's bolts task: only what this project calls.
package com.facebook.react.runtime.internal.bolts;

import java.util.concurrent.Callable;

public class Task {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void b(Callable callable, TaskCompletionSource source) {
            try {
                source.complete(callable.call());
            } catch (Exception e) {
                source.completeExceptionally(e);
            }
        }
    }
}
