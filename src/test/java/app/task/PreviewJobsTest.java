/*
 * Tests preview-side actions. They cover surface requests on a SurfaceView preview, a request
 * passed on to a controller, and cancellation of pending surface state. They also cover how
 * CKCamera reacts to its provider future. Each test builds the object, runs a TaskRunnable with an
 * opcode or kind, and asserts on the resulting fields or events.
 */
package app.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.*;
import android.util.Size;
import camera.*;
import com.facebook.react.uimanager.ThemedReactContext;
import com.rncamerakit.CKCamera;
import common.*;
import core.SurfaceRequest;
import events.CameraEvent;
import java.util.*;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PreviewJobsTest {
  private final android.content.Context ctx = RuntimeEnvironment.getApplication();

  /**
   * 640x480 matches the size the fake surface holder reports, so a request of this size can be
   * served.
   */
  private static SurfaceRequest request() {
    return new SurfaceRequest(new Size(640, 480), true);
  }

  @Test
  public void surfaceViewPreview() {
    SurfaceViewPreview preview = new SurfaceViewPreview(ctx);
    SurfaceRequestCallback c = preview.requestCallback;
    int[] n = {0};
    // Kind 5 offers the request to the preview; n counts release notifications.
    Consumer<SurfaceRequest> run = q -> new app.camera.task.TaskRunnable(preview, q, (SurfaceReleaseListener) () -> n[0]++, 5).run();
    SurfaceRequest a = request(), b = request(), r = request(), d = request();
    run.accept(a);
    run.accept(b);
    // Before any surface exists, a second request cancels the first and nothing is provided yet.
    assertTrue(a.future.isCancelled() && !c.wasSurfaceProvided);
    // The system's call once a surface of the set size exists.
    shadowOf(preview.surfaceView).getFakeSurfaceHolder().emitSurfaceChanged(1, 640, 480);
    // Completing b's future releases its surface and calls the release listener once.
    b.completer.set(null);
    assertEquals(1, n[0]);
    // With the surface ready, a new request is provided at once.
    run.accept(r);
    assertTrue(c.wasSurfaceProvided);
    // needToInvalidate makes the next request be invalidated rather than served, and the flag is
    // cleared.
    c.needToInvalidate = true;
    run.accept(d);
    assertFalse(r.future.isCancelled() || c.needToInvalidate);
    assertTrue(d.invalidated && d.future.isDone() && c.surfaceRequest == null);
  }

  @Test
  public void deferredTask() {
    PreviewController pc = new PreviewController();
    List<SurfaceRequest> got = new ArrayList<>();
    pc.surfaceProvider = got::add;
    // Opcode 7 passes the request to the controller's surfaceProvider.
    new TaskRunnable(new DeferredTask(pc), 7, request()).run();
    assertEquals(1, got.size());
  }

  @Test
  public void surfaceState() {
    PreviewSurfaceState state = new PreviewSurfaceState();
    SurfaceRequest req = state.surfaceRequest = request();
    state.requestListener = () -> {};
    PendingAction first = state.pendingAction = new PendingAction();
    // A different request only cancels the pending action and keeps the current request.
    new TaskRunnable(state, 8, request()).run();
    assertTrue(first.cancelled && state.pendingAction == null && state.surfaceRequest == req);
    PendingAction second = state.pendingAction = new PendingAction();
    // The current request clears everything, including the request listener.
    new TaskRunnable(state, 8, req).run();
    assertTrue(second.cancelled && state.surfaceRequest == null && state.requestListener == null);
  }

  @Test
  public void cameraView() {
    ThemedReactContext rc = new ThemedReactContext(ctx, 3);
    CKCamera camera = new CKCamera(rc);
    camera.setId(9);
    List<String> sent = new ArrayList<>();
    // Cases: a plain message, a cause with its own message, an outer message with no cause, no
    // message at all, and cancellation.
    Throwable[] errors = {new Exception("x"), new Exception("outer", new Exception("busy")),
        new Exception("outer"), new Exception(), null};
    for (Throwable error : errors) {
      AsyncResult future = new AsyncResult();
      if (error == null) future.cancel(false); else future.completeExceptionally(error);
      // Opcode 28 reports a failed future as a camera event.
      new TaskRunnable(camera, 28, future).run();
      // The view has no dispatcher for the first failure: nothing is sent.
      rc.eventDispatchers.put(9, e -> sent.add(((CameraEvent) e).message));
    }
    // Worked order: a cause's message wins over the outer message, an exception with no message
    // falls back to its class name, and cancellation gives a fixed text.
    assertEquals(List.of("busy", "outer", "java.lang.Exception", "Camera initialization failed"), sent);
    SensorManager sensors = ctx.getSystemService(SensorManager.class);
    // An accelerometer must exist for the sensor-listener assertion below.
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    AsyncResult future = new AsyncResult();
    future.complete(new androidx.camera.lifecycle.d_2());
    // A successful future binds the camera and registers a sensor listener.
    new TaskRunnable(camera, 28, future).run();
    assertEquals(List.of(camera), camera.S_3.bound);
    assertFalse(shadowOf(sensors).getListeners().isEmpty());
    assertNotNull(shadowOf(camera.O).getOnTouchListener());
  }
}
