// Stand-in for React Native's base Java module: only what this project calls.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    /**
     * Drops the context; React Native keeps it.
     */
    public ReactContextBaseJavaModule(ReactApplicationContext context) {
    }
}
