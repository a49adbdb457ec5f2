// Stand-in for React Native's native module: only what this project calls.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
