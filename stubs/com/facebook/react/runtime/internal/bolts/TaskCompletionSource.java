// Stand-in for React Native's bolts task source: completes as the JDK's CompletableFuture.
package com.facebook.react.runtime.internal.bolts;

import java.util.concurrent.CompletableFuture;

public class TaskCompletionSource extends CompletableFuture<Object> {
}
