// Stand-in for React Native's dev support manager: only what this project calls.
package com.facebook.react.devsupport.interfaces;

public interface DevSupportManager {
    interface PausedInDebuggerOverlayCommandListener {
        void onResume();
    }
}
