/*
 * Checks React Native bridging actions, one per test: camera TaskRunnable kinds 9 to 11 and app
 * TaskRunnable opcodes 9 to 17. A final test checks error propagation through the two
 * future-backed actions. app and camera run an action synchronously and return the target, so each
 * assertion fits in one expression.
 */
package app.task;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;
import android.view.*;
import com.facebook.react.*;
import com.facebook.react.animated.*;
import com.facebook.react.bridge.*;
import com.facebook.react.common.futures.*;
import com.facebook.react.devsupport.*;
import com.facebook.react.devsupport.interfaces.*;
import com.facebook.react.internal.*;
import com.facebook.react.jstasks.*;
import com.facebook.react.modules.blob.*;
import com.facebook.react.modules.core.*;
import com.facebook.react.modules.devloading.*;
import com.facebook.react.runtime.internal.bolts.*;
import com.facebook.react.uimanager.events.*;
import fonts.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ReactActionsTest {
  static <T> T app(T t, int opcode, Object arg) {
    new TaskRunnable(t, opcode, arg).run();
    return t;
  }
  static <T> T camera(T t, Object payload, Object callback, int kind) {
    new app.camera.task.TaskRunnable(t, payload, callback, kind).run();
    return t;
  }
  @Test public void c9Task() {
    var service = new HeadlessJsTaskService();
    // Kind 9 starts the task, and the service's active set must equal the context's task keys.
    var tasks = camera(new HeadlessJsTaskContext(), new HeadlessJsTaskConfig(), service, 9);
    assertEquals(tasks.activeTasks.keySet(), service.activeTasks);
  }
  @Test public void c10Told() {
    var told = new ArrayList<>();
    var context = new ReactApplicationContext(null);
    // Kind 10 notifies each listener with the context, in array order.
    camera(null, new ReactInstanceEventListener[] {told::add, told::add}, context, 10);
    assertEquals(List.of(context, context), told);
  }
  @Test public void c11Shown() {
    DevSupportManager.PausedInDebuggerOverlayCommandListener resume = () -> {};
    // Kind 11 shows the overlay with this message and resume listener.
    var overlay = camera(new PausedInDebuggerOverlayDialogManager(), "Paused", resume, 11);
    assertEquals("Paused", overlay.message);
    assertSame(resume, overlay.listener);
  }
  @Test public void a9Future() {
    // Opcode 9 runs the callable and sets its value into the future.
    assertEquals(1, app(new SimpleSettableFuture(), 9, (Callable) () -> 1).join());
  }
  @Test public void a10Loading() {
    // Opcode 10 shows the given text as the loading message.
    assertEquals("Loading", app(new DevLoadingModule(), 10, "Loading").message);
  }
  @Test public void a11Typeface() {
    var got = new ArrayList<>();
    // Opcode 11 passes the typeface to the callback.
    app((TypefaceCallback) got::add, 11, Typeface.DEFAULT);
    assertEquals(List.of(Typeface.DEFAULT), got);
  }
  @Test public void a12Event() {
    var event = new Event() {};
    // Opcode 12 queues the event on the nodes manager.
    assertEquals(List.of(event), app(new NativeAnimatedNodesManager(), 12, event).events);
  }
  @Test public void a13Blob() {
    var blobs = new BlobModule();
    // Opcode 13 makes the context the blob module's collector context.
    assertSame(app(new ReactContext(null), 13, blobs), blobs.collectorContext);
  }
  @Test public void a14Pipe() throws Exception {
    var pipe = ParcelFileDescriptor.createPipe();
    // Opcode 14 writes the bytes to the write end. readAllBytes below waits for end of stream, so
    // the write end must also be closed.
    app(pipe[1], 14, new byte[] {7});
    assertArrayEquals(new byte[] {7}, new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]).readAllBytes());
  }
  @Test public void a15Taken() {
    var provider = (ChoreographerProvider) Choreographer::getInstance;
    // Opcode 15 stores the choreographer that the provider returns.
    assertSame(provider.getChoreographer(), app(new ReactChoreographer(), 15, provider).choreographer);
  }
  @Test public void a16Style() {
    // dark-content maps to the light-status-bars appearance flag.
    var activity = app(Robolectric.buildActivity(Activity.class).setup().get(), 16, "dark-content");
    assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, activity.getWindow().getInsetsController().getSystemBarsAppearance());
  }
  @Test public void a17Source() {
    var source = new TaskCompletionSource();
    // Opcode 17 runs the callable and resolves the source with its result.
    app((Callable) () -> 1, 17, source);
    assertEquals(1, source.join());
  }
  @Test public void errors() {
    var error = new Exception();
    Callable failing = () -> { throw error; };
    var source = new TaskCompletionSource();
    app(failing, 17, source);
    for (var f : List.of(app(new SimpleSettableFuture(), 9, failing), source)) {
        // Both futures must fail with the very exception the callable threw, not a wrapper.
        assertSame(error, f.handle((v, e) -> e).join());
    }
  }
}
