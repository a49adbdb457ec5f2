// Stand-in for the camera library's focus and metering action.
package metering;

import java.util.List;

public final class FocusMeteringAction {
   public final List<MeteringPoint> afPoints, aePoints, awbPoints;
   public final long autoCancelDurationInMillis;

   /**
    * Checks nothing; the library's builder demands at least one point.
    */
   public FocusMeteringAction(List<MeteringPoint> afPoints, List<MeteringPoint> aePoints, List<MeteringPoint> awbPoints, long autoCancelDurationInMillis) {
      this.afPoints = afPoints;
      this.aePoints = aePoints;
      this.awbPoints = awbPoints;
      this.autoCancelDurationInMillis = autoCancelDurationInMillis;
   }
}
