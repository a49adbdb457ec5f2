// Stand-in for the camera library's state source: a value that tells its followers.
package impl;

import androidx.lifecycle.z_2;

import java.util.ArrayList;
import java.util.List;

public final class StateSource {
   public final List<z_2> followers = new ArrayList<>();
   public Object value;

   public void set(Object value) {
      this.value = value;
      for (z_2 follower : followers) {
         follower.value = value;
      }
   }
}
