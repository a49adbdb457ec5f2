/*
 * Builds a platform MediaRecorder bound to the given context and returns it.
 */
package T1;

import android.content.Context;
import android.media.MediaRecorder;

public final class RecorderFactory {
    public static MediaRecorder create(Context context) {
        return new MediaRecorder(context);
    }
}
