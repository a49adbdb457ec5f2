// Stand-in for a merged resolver of the app's libraries: only kind 2, the session update wait.
package com.facebook.react.animated;

import camera2.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

public final class c_2 implements Resolver {
    private final Camera2CameraControl control;
    private final long sessionUpdateId;
    private final int kind;

    public c_2(Camera2CameraControl control, long sessionUpdateId, int kind) {
        this.control = control;
        this.sessionUpdateId = sessionUpdateId;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(Completer completer) {
        switch (kind) {
            case 2:
                // The device applies updates at once: the next result is of this one.
                control.addCaptureResultListener(result -> {
                    completer.set(null);
                    return true;
                });
                return "waitForSessionUpdateId:" + sessionUpdateId;
        }
        return null;
    }
}
