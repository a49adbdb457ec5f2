// Stand-in for React Native's status bar module: only what this project calls.
package com.facebook.react.modules.statusbar;

import android.app.Activity;

import static android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;

public class StatusBarModule {
    // "dark-content" means dark icons, i.e. a light status bar appearance.
    public static void b(Activity activity, String style) {
        int appearance = "dark-content".equals(style) ? APPEARANCE_LIGHT_STATUS_BARS : 0;
        activity.getWindow().getInsetsController().setSystemBarsAppearance(appearance, APPEARANCE_LIGHT_STATUS_BARS);
    }
}
