/*
 * Exercises camera-control actions through two TaskRunnable classes against one
 * Camera2CameraControl built from fake 4000x3000 characteristics. Each test starts actions with
 * run, app or a direct TaskRunnable and then checks fields on the control objects. It covers
 * callback and listener registration, screen-flash timing, focus-metering regions and triggers,
 * zoom cropping, and use-case attachment. run turns a completer-based action into a Future. out
 * reduces a failed future to an error code or its cause, so assertions can compare plain values.
 */
package app.camera.task;

import static android.hardware.camera2.CameraCharacteristics.*;
import static android.hardware.camera2.CaptureResult.*;
import static org.junit.Assert.*;

import android.graphics.*;
import android.hardware.camera2.*;
import android.os.*;
import android.view.Surface;
import camera2.*;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import impl.*;
import java.util.*;
import java.util.concurrent.*;
import metering.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import state.*;

@RunWith(RobolectricTestRunner.class)
public class CameraControlJobsTest {
   /**
    * JUnit makes a new instance for each test method, so every test gets fresh characteristics.
    */
   private final CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
   private final Camera2CameraControl cc;
   /**
    * A one-element array that lambdas can write into, since lambdas cannot assign captured locals.
    */
   private final Object[] got = {null};

   {
      // The 4000x3000 active array is the base for every metering and crop rectangle asserted
      // below.
      Shadows.shadowOf(chars).set(SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
      Shadows.shadowOf(chars).set(CONTROL_AF_AVAILABLE_MODES, new int[] {0, 1});
      // Built in the initializer so that it reads the characteristics set just above.
      cc = new Camera2CameraControl(chars);
   }

   // Camera kinds 14, 15; app opcodes 20, 23.
   private static Future<Object> run(Object t, Object cb, int kind) {
      // The split at 20 sends kinds 14 and 15 to the camera TaskRunnable and opcodes 20 and 23 to
      // the app one. The action runs synchronously while the future is being created.
      return CallbackToFutureAdapter.getFuture(c -> {
         (kind < 20 ? new TaskRunnable(t, c, cb, kind) : new app.task.TaskRunnable(t, c, kind)).run();
         return "run";
      });
   }

   /**
    * Runs one app opcode synchronously on the calling thread.
    */
   private static void app(Object t, int op, Object a) {
      new app.task.TaskRunnable(t, op, a).run();
   }

   private static Object out(Future<Object> f) throws InterruptedException {
      try {
         return f.get();
      } catch (ExecutionException e) {
         // A CameraOperationException gives its errorCode, so tests can compare ints such as 4.
         // Any other failure gives the cause itself.
         return e.getCause() instanceof errors.CameraOperationException x ? x.errorCode : e.getCause();
      }
   }

   /**
    * Sends a capture result carrying the given AF state to the control's result listener through
    * opcode 21. Pending waits and focus completion are driven this way.
    */
   private void result(int af) {
      app(cc.resultListener, 21, TotalCaptureResultBuilder.newBuilder().set(CONTROL_AF_STATE, af).build());
   }

   @Test
   public void callbacksAndListeners() {
      var cb = new CaptureCallback() {};
      Executor ex = Runnable::run;
      // Kind 12 registers the callback together with its executor in captureCallbacks.
      new TaskRunnable(cc, ex, cb, 12).run();
      var set = cc.captureCallbacks;
      assertSame(ex, set.executors.get(cb));
      // Opcode 19 removes the callback, and the assertion requires both maps to drop it.
      app(cc, 19, cb);
      assertTrue(set.callbacks.isEmpty() && set.executors.isEmpty());
      // Opcode 20 stays pending until a capture result arrives, so it must not be done before
      // result(0).
      var done = run(cc, null, 20);
      // A listener that returns false stays registered after a result arrives, as the Set.of(w)
      // check shows.
      PendingResultListener w = r -> false;
      cc.addCaptureResultListener(w);
      assertFalse(done.isDone());
      result(0);
      assertTrue(done.isDone());
      var ls = cc.resultListener.listeners;
      assertEquals(Set.of(w), ls);
      // Opcode 26 removes that result listener.
      app(cc, 26, w);
      assertTrue(ls.isEmpty());
      // The AtomicReference lets the flash callback compare what it is given against this exact
      // listener.
      var l = new java.util.concurrent.atomic.AtomicReference<ScreenFlashListener>(() -> {});
      var c = CallbackToFutureAdapter.getFuture(x -> {
         new TaskRunnable(new ScreenFlashTask((t, f) -> got[0] = f == l.get() ? t - System.currentTimeMillis() : 0), l, x, 13).run();
         return "flash";
      });
      // For the same listener, the callback stores the deadline minus now. The test expects about
      // 3000 ms, within 500.
      assertEquals(3000, (long) got[0], 500);
      assertTrue(c.isDone());
      // Kind 16 forwards onSurfacePrepared with this surface to the wrapped state callback.
      var s = new Surface(new SurfaceTexture(0));
      new TaskRunnable(new session.StateCallbackAdapter(new CameraCaptureSession.StateCallback() {
         public void onConfigured(CameraCaptureSession x) {}
         public void onConfigureFailed(CameraCaptureSession x) {}
         public void onSurfacePrepared(CameraCaptureSession x, Surface f) {
            got[0] = f;
         }
      }), null, s, 16).run();
      assertSame(s, got[0]);
   }

   @Test
   public void focusAndMetering() throws Exception {
      // Scheduling on the main looper lets ShadowLooper advance time for the timeout case below.
      var fm = new FocusMeteringControl(cc, new executor.HandlerScheduler(new Handler(Looper.getMainLooper())));
      // One centred point of size .1 is used in all three point lists.
      var p = List.of(new MeteringPoint(.5F, .5F, .1F));
      var action = new FocusMeteringAction(p, p, p, 0);
      // While fm is inactive, the action fails with code 4.
      assertEquals(4, out(run(fm, action, 14)));
      fm.active = true;
      // Once active, but before CONTROL_MAX_REGIONS_AF is set, the action fails with
      // IllegalArgumentException.
      assertTrue(out(run(fm, action, 14)) instanceof IllegalArgumentException);
      Shadows.shadowOf(chars).set(CONTROL_MAX_REGIONS_AF, 1);
      // The new action takes over from the one still running, whose completer fails with code 4.
      Future<Object> running = CallbackToFutureAdapter.getFuture(c -> fm.runningActionCompleter = c), focus = run(fm, action, 14);
      assertEquals(4, out(running));
      // Worked example: .1 of 4000 is 400 and .1 of 3000 is 300. Centred on 2000,1500, that gives
      // 1800..2200 by 1350..1650.
      assertEquals(new Rect(1800, 1350, 2200, 1650), fm.afRects[0].getRect());
      // One AF trigger is sent for this action.
      assertEquals(1, fm.afTriggers);
      // A FOCUSED_LOCKED result completes the focus future with true.
      result(CONTROL_AF_STATE_FOCUSED_LOCKED);
      assertEquals(true, out(focus));
      var timeout = run(fm, action, 14);
      // Advancing the main looper 5 seconds with no result ends the action with false.
      ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
      assertEquals(false, out(timeout));
   }

   @Test
   public void zoom() throws Exception {
      var zc = cc.zoomControl;
      // At ratio 2 the 4000x3000 array crops to its centred half: 2000x1500 starting at 1000,750.
      zc.currentZoomState.setZoom(2F);
      var two = ZoomSnapshot.create(zc.currentZoomState);
      // While inactive, the zoom fails with code 4 and the published ratio stays at 1.
      assertEquals(4, out(run(zc, two, 15)));
      assertEquals(1F, zc.published.zoomRatio, 0);
      zc.active = true;
      var set = run(zc, two, 15);
      assertEquals(new Rect(1000, 750, 3000, 2250), zc.zoomImpl.getCropSensorRegion());
      // Applying the zoom completes the future and raises sessionUpdateId to 1.
      assertTrue(set.isDone() && cc.sessionUpdateId == 1);
   }

   @Test
   public void useCases() throws Exception {
      var cam = new CameraImpl();
      // Without a metering session, opcode 23 answers false.
      assertEquals(false, out(run(cam, null, 23)));
      // The metering session's id is the map key the camera looks up.
      var id = CameraImpl.getMeteringSessionId(cam.meteringSession = new MeteringSession());
      UseCaseAttachInfo info = new UseCaseAttachInfo(), o = new UseCaseAttachInfo();
      info.active = info.attached = o.active = o.attached = true;
      var map = cam.useCaseState.attachInfoMap;
      map.put(id, info);
      map.put("p", o);
      // With the metering entry attached and active, opcode 23 answers true.
      assertEquals(true, out(run(cam, null, 23)));
      // Opcode 24 with the metering id leaves only the other use case, p, in sessionUseCases.
      app(cam, 24, id);
      assertEquals(List.of("p"), cam.sessionUseCases);
      // Once the metering entry is detached, opcode 24 also drops it from the map.
      info.attached = false;
      app(cam, 24, id);
      assertEquals(Set.of("p"), map.keySet());
      var u = new StateUpdate();
      // Opcode 25 passes the update to the observer unchanged.
      app((StateObserver) x -> got[0] = x, 25, u);
      assertSame(u, got[0]);
   }
}
