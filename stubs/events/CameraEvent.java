// Stand-in for the camera view library's error event.
package events;

public final class CameraEvent extends com.facebook.react.uimanager.events.Event {
    public final int surfaceId, viewId, kind;
    public final String message;

    public CameraEvent(int surfaceId, int viewId, String message, int kind) {
        this.surfaceId = surfaceId;
        this.viewId = viewId;
        this.message = message;
        this.kind = kind;
    }
}
