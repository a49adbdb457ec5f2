// Stand-in for React Native's application context: the host attaches its JavaScript modules here.
package com.facebook.react.bridge;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ReactApplicationContext extends ReactContext {
    public final Map<Class<?>, Object> jsModules = new HashMap<>();

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /**
     * Here any attached JS module counts as active; React Native checks its instance.
     */
    public boolean hasActiveReactInstance() {
        return !jsModules.isEmpty();
    }

    public <T> T getJSModule(Class<T> type) {
        return type.cast(jsModules.get(type));
    }
}
