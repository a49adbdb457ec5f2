// Stand-in for the camera view library's camera view.
package com.rncamerakit;

import android.view.View;
import android.widget.FrameLayout;
import com.facebook.react.uimanager.ThemedReactContext;

public class CKCamera extends FrameLayout {
    public final ThemedReactContext I;
    public androidx.camera.lifecycle.d_2 S_3;
    public cameraview.OrientationListener N;
    public final View O;

    public CKCamera(ThemedReactContext context) {
        super(context);
        I = context;
        addView(O = new View(context));
    }

    // Binds the camera to the provider.
    public void b() {
        S_3.bound.add(this);
    }
}
