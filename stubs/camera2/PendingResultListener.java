// Stand-in for the camera library's pending capture result listener.
package camera2;

public interface PendingResultListener extends ResultListener {
}
