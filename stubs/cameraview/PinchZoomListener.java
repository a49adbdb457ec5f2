// Stand-in for the camera view library's pinch-to-zoom listener.
package cameraview;

public final class PinchZoomListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {
    public PinchZoomListener(com.rncamerakit.CKCamera camera) {}
}
