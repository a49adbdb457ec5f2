// Stand-in for React Native's choreographer: only what this project calls.
package com.facebook.react.modules.core;

import android.view.Choreographer;

import com.facebook.react.internal.ChoreographerProvider;

public class ReactChoreographer {
    public Choreographer choreographer;

    public static void c(ReactChoreographer reactChoreographer, ChoreographerProvider provider) {
        reactChoreographer.choreographer = provider.getChoreographer();
    }
}
