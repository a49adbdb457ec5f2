// Stand-in for the camera library's focus and metering control.
package camera2;

import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;
import executor.HandlerScheduler;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import metering.MeteringPoint;

public final class FocusMeteringControl {
   public static final MeteringRectangle[] EMPTY_RECTANGLES = new MeteringRectangle[0];
   public final Camera2CameraControl cameraControl;
   public final HandlerScheduler scheduler;
   public boolean active, inAfAutoMode, autoFocusCompleted;
   public Rational previewAspectRatio;
   public SessionUpdateListener sessionUpdateListener;
   public CancelListener cancelListener;
   public Completer runningActionCompleter, runningCancelCompleter;
   public Future autoCancelHandle, autoFocusTimeoutHandle;
   public MeteringRectangle[] afRects = EMPTY_RECTANGLES, aeRects = EMPTY_RECTANGLES, awbRects = EMPTY_RECTANGLES;
   public int currentAfState, afTriggers;
   public long focusTimeoutCounter;

   public FocusMeteringControl(Camera2CameraControl cameraControl, HandlerScheduler scheduler) {
      this.cameraControl = cameraControl;
      this.scheduler = scheduler;
   }

   // Points in [0, 1] over the centred part of the crop region with the aspect ratio.
   public List getMeteringRectangles(List<MeteringPoint> points, int maxRegions, Rational aspectRatio, Rect cropRegion, int mode) {
      List<MeteringRectangle> rects = new ArrayList<>();
      float w = cropRegion.width(), h = cropRegion.height(), ratio = aspectRatio.floatValue();
      if (w / h > ratio) {
         w = h * ratio;
      } else {
         h = w / ratio;
      }
      for (MeteringPoint p : points) {
         if (rects.size() == maxRegions) {
            break;
         }
         if (p.x >= 0 && p.x <= 1 && p.y >= 0 && p.y <= 1) {
            float x = cropRegion.centerX() + (p.x - 0.5F) * w, y = cropRegion.centerY() + (p.y - 0.5F) * h, dx = p.size * w / 2, dy = p.size * h / 2;
            Rect rect = new Rect((int) (x - dx), (int) (y - dy), (int) (x + dx), (int) (y + dy));
            rect.intersect(cropRegion);
            rects.add(new MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX));
         }
      }
      return rects;
   }

   // The device only counts AF triggers.
   public void triggerAf(boolean overrideAeMode) {
      afTriggers++;
   }

   void completeAction(boolean focused, Exception error) {
      if (runningActionCompleter != null) {
         if (error == null) {
            runningActionCompleter.set(focused);
         } else {
            runningActionCompleter.setException(error);
         }
         runningActionCompleter = null;
      }
   }
}
