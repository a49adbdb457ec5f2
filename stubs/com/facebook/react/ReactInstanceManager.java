// Stand-in for React Native's instance manager: only what this project calls.
package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;

public class ReactInstanceManager {
    public static void f(ReactInstanceManager manager, ReactInstanceEventListener[] listeners, ReactApplicationContext context) {
        for (ReactInstanceEventListener listener : listeners) {
            listener.onReactContextInitialized(context);
        }
    }
}
