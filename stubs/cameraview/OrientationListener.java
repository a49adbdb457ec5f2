// Stand-in for the camera view library's orientation listener.
package cameraview;

import android.content.Context;

public final class OrientationListener extends android.view.OrientationEventListener {
    public OrientationListener(com.rncamerakit.CKCamera camera, Context context) {
        super(context);
    }

    public void onOrientationChanged(int orientation) {}
}
