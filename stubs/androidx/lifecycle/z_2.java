// Stand-in for the lifecycle library's mediator live data: takes the values of the sources it follows.
package androidx.lifecycle;

import impl.StateSource;

public class z_2 {
   public Object value;

   public void f(StateSource source) {
      source.followers.add(this);
      value = source.value;
   }

   public void i(StateSource source) {
      source.followers.remove(this);
   }
}
