// Stand-in for the font library's typeface callback: the app hands it in.
package fonts;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
