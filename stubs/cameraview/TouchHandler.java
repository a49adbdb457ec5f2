// Stand-in for the camera view library's touch handler.
package cameraview;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public final class TouchHandler implements View.OnTouchListener {
    public final ScaleGestureDetector detector;

    public TouchHandler(ScaleGestureDetector detector, com.rncamerakit.CKCamera camera) {
        this.detector = detector;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
