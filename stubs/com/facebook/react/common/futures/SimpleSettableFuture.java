// Stand-in for React Native's settable future: the JDK's CompletableFuture.
package com.facebook.react.common.futures;

import java.util.concurrent.CompletableFuture;

public class SimpleSettableFuture extends CompletableFuture<Object> {
}
