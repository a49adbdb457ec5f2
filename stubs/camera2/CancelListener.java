// Stand-in for the camera library's focus-metering cancel listener.
package camera2;

public interface CancelListener extends ResultListener {
}
