// Stand-in for React Native's paused-in-debugger overlay: keeps what it shows.
package com.facebook.react.devsupport;

import com.facebook.react.devsupport.interfaces.DevSupportManager;

public class PausedInDebuggerOverlayDialogManager {
    public String message;
    public DevSupportManager.PausedInDebuggerOverlayCommandListener listener;

    public static void c(PausedInDebuggerOverlayDialogManager manager, String message, DevSupportManager.PausedInDebuggerOverlayCommandListener listener) {
        manager.message = message;
        manager.listener = listener;
    }
}
