// Stand-in for React Native's UI manager helper.
package com.facebook.react.uimanager;

import android.content.Context;
import com.facebook.react.uimanager.events.EventDispatcher;

public final class UIManagerHelper {
    public static int getSurfaceId(Context context) {
        return context instanceof ThemedReactContext ? ((ThemedReactContext) context).surfaceId : -1;
    }

    /**
     * Reads the context's map instead of React Native's UI manager.
     */
    public static EventDispatcher getEventDispatcherForReactTag(Context context, int tag) {
        return context instanceof ThemedReactContext ? ((ThemedReactContext) context).eventDispatchers.get(tag) : null;
    }
}
