// Stand-in for the camera library's capture request handle.
package camera2;

public final class RequestHandle {
}
