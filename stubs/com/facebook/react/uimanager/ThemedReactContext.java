// Stand-in for React Native's themed context.
package com.facebook.react.uimanager;

import android.content.Context;
import com.facebook.react.uimanager.events.EventDispatcher;

public class ThemedReactContext extends com.facebook.react.bridge.ReactContext {
    public final int surfaceId;
    /**
     * Not in React Native, which asks its UI manager.
     */
    public final java.util.Map<Integer, EventDispatcher> eventDispatchers = new java.util.HashMap<>();

    public ThemedReactContext(Context base, int surfaceId) {
        super(base);
        this.surfaceId = surfaceId;
    }
}
