// Stand-in for the camera library's metering point (x, y, size in [0, 1]).
package metering;

public final class MeteringPoint {
   public final float x, y, size;

   public MeteringPoint(float x, float y, float size) {
      this.x = x;
      this.y = y;
      this.size = size;
   }
}
