// Stand-in for the camera library's capture callback.
package impl;

public abstract class CaptureCallback {
}
