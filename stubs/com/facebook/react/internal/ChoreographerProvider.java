// Stand-in for React Native's choreographer provider: only what this project calls.
package com.facebook.react.internal;

import android.view.Choreographer;

public interface ChoreographerProvider {
    Choreographer getChoreographer();
}
