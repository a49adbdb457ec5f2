// Stand-in for the fragment library's fragment: only what this project calls.
package androidx.fragment.app;

import android.app.SharedElementCallback;

public class Fragment {
   public SharedElementCallback enterTransitionCallback;
   public boolean enterCallbackAsked;

   public SharedElementCallback getEnterTransitionCallback() {
      enterCallbackAsked = true;
      return enterTransitionCallback;
   }
}
