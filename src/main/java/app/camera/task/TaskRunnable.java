/*
 * Packs a deferred camera, preview, cache, fragment, emoji or React step into one Runnable. The
 * constructor stores an integer kind with up to three objects, and run() casts those objects back
 * to the types that kind expects before doing the work. Callers must pair each kind with matching
 * argument types, or run() throws ClassCastException. Several branches report their outcome
 * through a Completer rather than by throwing, so the waiting future fails instead of the executor
 * thread. Instances hold no state beyond the four final fields; everything else lives in the
 * objects passed in.
 */
package app.camera.task;

import util.EmojiConfigFactory;
import util.EmojiLoadCallback;
import util.Logger;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.y0_2;
import androidx.lifecycle.z_2;

import cache.BufferedDiskCache;
import cache.StagingArea;

import camera.CaptureCallbackSet;
import camera.SurfaceReleaseListener;
import camera.SurfaceRequestCallback;
import camera.SurfaceViewPreview;
import camera.ZoomControl;

import camera2.CancelListener;
import camera2.Camera2CameraControl;
import camera2.FocusMeteringControl;
import camera2.RequestHandle;
import camera2.ScreenFlashTask;
import camera2.SessionUpdateListener;
import camera2.TimeoutTask;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.PausedInDebuggerOverlayDialogManager;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.jstasks.HeadlessJsTaskContext;

import dual.DualSurfaceProcessor;

import core.DynamicRange;
import core.ScreenFlash;
import core.SurfaceRequest;

import emoji.EmojiLoader;

import errors.CameraOperationException;

import executor.HandlerScheduler;
import executor.OutputDispatcher;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import image.EncodedImage;

import impl.CaptureCallback;
import impl.StateSource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import keys.CacheKey;

import kotlin.jvm.internal.Intrinsics;

import listener.ListenerEntry;

import metering.FocusMeteringAction;

import monitor.RequestMonitor;

import observer.SourceSwitcher;

import session.StateCallbackAdapter;

import state.ScreenFlashListener;
import state.ZoomSnapshot;

/**
 * Runs one of several small tasks; {@code kind} selects which one and how the three
 * stored objects are interpreted.
 */
public final class TaskRunnable implements Runnable {
   /**
    * Selects the branch of run(). Values 0 through 18 have their own cases, and any other value
    * falls to the default source-switching branch.
    */
   public final int kind;
   /**
    * The object the work acts on; its type, like that of the other two slots, depends on kind.
    */
   public final Object target;
   /**
    * Second and third slots. For example, kind 0 stores the task and the fallback Runnable here,
    * while kinds 1 and 3 store a DynamicRange and a Completer.
    */
   public final Object payload;
   public final Object callback;

   /**
    * Fixes kind to 1, renderer initialisation on a SurfaceProcessor.
    */
   public TaskRunnable(SurfaceProcessor processor, DynamicRange dynamicRange, Completer completer) {
      this.kind = 1;
      this.target = processor;
      this.payload = dynamicRange;
      this.callback = completer;
   }

   /**
    * Fixes kind to 3, the same initialisation for a DualSurfaceProcessor.
    */
   public TaskRunnable(DualSurfaceProcessor processor, DynamicRange dynamicRange, Completer completer) {
      this.kind = 3;
      this.target = processor;
      this.payload = dynamicRange;
      this.callback = completer;
   }

   /**
    * General form: the caller picks kind and must supply objects of the types that branch casts
    * to.
    */
   public TaskRunnable(Object target, Object payload, Object callback, int kind) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
      this.callback = callback;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            SurfaceProcessor processor = (SurfaceProcessor)this.target;
            Runnable task = (Runnable)this.payload;
            Runnable fallback = (Runnable)this.callback;
            // The task runs only while the processor is active; otherwise the fallback runs in its
            // place, so exactly one of the two executes.
            if (processor.active) {
               task.run();
            } else {
               fallback.run();
            }
            break;
         }
         case 1: {
            SurfaceProcessor processor = (SurfaceProcessor)this.target;
            DynamicRange dynamicRange = (DynamicRange)this.payload;
            Completer completer = (Completer)this.callback;

            // A RuntimeException from init goes to the completer so the waiting future fails.
            // Errors are not caught and propagate out of run().
            try {
               processor.renderer.init(dynamicRange);
               // Success completes with null, because the waiter only needs to know that init
               // finished.
               completer.set(null);
            } catch (RuntimeException e) {
               completer.setException(e);
            }
            break;
         }
         case 2:
            ((OutputDispatcher)this.target).dispatch((ProcessorOutput)this.payload, (Map.Entry)this.callback);
            break;
         case 3: {
            DualSurfaceProcessor processor = (DualSurfaceProcessor)this.target;
            DynamicRange dynamicRange = (DynamicRange)this.payload;
            Completer completer = (Completer)this.callback;

            // Same handling as kind 1, but for the dual processor's renderer.
            try {
               processor.renderer.init(dynamicRange);
               completer.set(null);
            } catch (RuntimeException e) {
               completer.setException(e);
            }
            break;
         }
         case 4: {
            DualSurfaceProcessor processor = (DualSurfaceProcessor)this.target;
            Runnable task = (Runnable)this.payload;
            Runnable fallback = (Runnable)this.callback;
            // Same active check as kind 0, applied to the dual processor.
            if (processor.active) {
               task.run();
            } else {
               fallback.run();
            }
            break;
         }
         case 5: {
            SurfaceViewPreview preview = (SurfaceViewPreview)this.target;
            SurfaceRequest surfaceRequest = (SurfaceRequest)this.payload;
            SurfaceReleaseListener releaseListener = (SurfaceReleaseListener)this.callback;
            SurfaceRequestCallback requestCallback = preview.requestCallback;
            // Any earlier pending request is cancelled before this one is considered.
            requestCallback.cancelPreviousRequest();
            // A pending invalidation consumes this request. The flag is cleared so only this one
            // request is spent on it, then the request is invalidated and its completer finished
            // with null.
            if (requestCallback.needToInvalidate) {
               requestCallback.needToInvalidate = false;
               surfaceRequest.invalidate();
               surfaceRequest.completer.set(null);
            } else {
               // Otherwise the request becomes current, with its release listener and target size
               // stored and wasSurfaceProvided reset to false for it.
               requestCallback.surfaceRequest = surfaceRequest;
               requestCallback.releaseListener = releaseListener;
               Size resolution = surfaceRequest.resolution;
               requestCallback.targetSize = resolution;
               requestCallback.wasSurfaceProvided = false;
               // If tryToComplete cannot finish yet, the holder is given the request's resolution
               // (for example 1920x1080 becomes setFixedSize(1920, 1080)), and the request waits
               // for a new surface as the log says.
               if (!requestCallback.tryToComplete()) {
                  Logger.debug("SurfaceViewImpl", "Wait for new Surface creation.");
                  requestCallback.preview.surfaceView.getHolder().setFixedSize(resolution.getWidth(), resolution.getHeight());
               }
            }
            break;
         }
         case 6: {
            EmojiLoader loader = (EmojiLoader)this.target;
            EmojiLoadCallback loadCallback = (EmojiLoadCallback)this.payload;
            ThreadPoolExecutor executor = (ThreadPoolExecutor)this.callback;

            // Any failure, including the missing-provider exception thrown below, lands in the
            // catch, which reports it to the callback and shuts the executor down.
            try {
               androidx.emoji2.text.t_2 config = EmojiConfigFactory.create(loader.context);
               if (config == null) {
                  throw new RuntimeException("EmojiCompat font provider not available on this device.");
               }
               androidx.emoji2.text.s_2 metadataLoader = config.a;
               // The executor is stored while holding the lock on metadataLoader.L, then the load
               // is started with a wrapper that also receives the executor.
               synchronized (metadataLoader.L) {
                  metadataLoader.N = executor;
               }
               config.a.a(new androidx.emoji2.text.m_2(loadCallback, executor));
            } catch (Throwable e) {
               loadCallback.onFailed(e);
               executor.shutdown();
            }
            break;
         }
         case 7: {
            ViewGroup container = (ViewGroup)this.target;
            View view = (View)this.payload;
            androidx.fragment.app.e_2 effect = (androidx.fragment.app.e_2)this.callback;
            // The Kotlin checks throw NullPointerException naming the parameter if container or
            // effect is null.
            Intrinsics.checkNotNullParameter(container, "$container");
            Intrinsics.checkNotNullParameter(effect, "this$0");
            container.endViewTransition(view);
            effect.c.a.c(effect);
            break;
         }
         case 8: {
            y0_2 inOperation = (y0_2)this.target;
            y0_2 outOperation = (y0_2)this.payload;
            androidx.fragment.app.m_2 transitionInfo = (androidx.fragment.app.m_2)this.callback;
            Fragment inFragment = inOperation.c;
            Fragment outFragment = outOperation.c;
            boolean reversed = transitionInfo.o;
            Intrinsics.checkNotNullParameter(inFragment, "inFragment");
            Intrinsics.checkNotNullParameter(outFragment, "outFragment");
            // When transitionInfo.o is true the out fragment's enter transition callback is read;
            // otherwise the in fragment's is read.
            if (reversed) {
               outFragment.getEnterTransitionCallback();
            } else {
               inFragment.getEnterTransitionCallback();
            }
            break;
         }
         // Kinds 9, 10 and 11 pass their three objects unchanged to static methods of the React
         // classes.
         case 9:
            HeadlessJsTaskService.a((HeadlessJsTaskContext)this.target, (HeadlessJsTaskConfig)this.payload, (HeadlessJsTaskService)this.callback);
            break;
         case 10:
            ReactInstanceManager.f((ReactInstanceManager)this.target, (ReactInstanceEventListener[])this.payload, (ReactApplicationContext)this.callback);
            break;
         case 11:
            PausedInDebuggerOverlayDialogManager.c((PausedInDebuggerOverlayDialogManager)this.target, (String)this.payload, (DevSupportManager.PausedInDebuggerOverlayCommandListener)this.callback);
            break;
         case 12: {
            Camera2CameraControl cameraControl = (Camera2CameraControl)this.target;
            Executor executor = (Executor)this.payload;
            CaptureCallback captureCallback = (CaptureCallback)this.callback;
            // The callback is added to the set and its executor recorded in a map keyed by the
            // callback itself, so a later put for the same callback replaces its executor.
            CaptureCallbackSet callbackSet = cameraControl.captureCallbacks;
            callbackSet.callbacks.add(captureCallback);
            callbackSet.executors.put(captureCallback, executor);
            break;
         }
         case 13: {
            ScreenFlashTask flashTask = (ScreenFlashTask)this.target;
            AtomicReference listenerReference = (AtomicReference)this.payload;
            Completer completer = (Completer)this.callback;
            Logger.debug("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi");
            ScreenFlash screenFlash = flashTask.screenFlash;
            // The flash UI deadline is three seconds past now: at currentTimeMillis 10000 it is
            // 13000. The listener is whatever the AtomicReference holds at run time.
            long currentTimeMillis = System.currentTimeMillis();
            screenFlash.apply(TimeUnit.SECONDS.toMillis(3L) + currentTimeMillis, (ScreenFlashListener)listenerReference.get());
            // The completer is set as soon as apply returns, without waiting on the flash UI.
            completer.set(null);
            break;
         }
         case 14: {
            FocusMeteringControl control = (FocusMeteringControl)this.target;
            Completer completer = (Completer)this.payload;
            FocusMeteringAction action = (FocusMeteringAction)this.callback;
            // An inactive camera fails the request at once with code 4, and no other control state
            // is touched.
            if (!control.active) {
               completer.setException(new CameraOperationException("Camera is not active.", 4));
            } else {
               Rect cropRegion = control.cameraControl.zoomControl.zoomImpl.getCropSensorRegion();
               // The preview aspect ratio is used when set; otherwise the crop region's width over
               // height is used, e.g. a 4000x3000 region gives 4000/3000.
               Rational aspectRatio;
               if (control.previewAspectRatio != null) {
                  aspectRatio = control.previewAspectRatio;
               } else {
                  Rect sensorRegion = control.cameraControl.zoomControl.zoomImpl.getCropSensorRegion();
                  aspectRatio = new Rational(sensorRegion.width(), sensorRegion.height());
               }

               List afPoints = action.afPoints;
               // Each of AF, AE and AWB is limited by the camera's maximum region count, and a
               // missing characteristic is passed as 0.
               Integer maxAfRegions = control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
               List afRectList = control.getMeteringRectangles(afPoints, maxAfRegions == null ? 0 : maxAfRegions.intValue(), aspectRatio, cropRegion, 1);
               List aePoints = action.aePoints;
               Integer maxAeRegions = control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
               List aeRectList = control.getMeteringRectangles(aePoints, maxAeRegions == null ? 0 : maxAeRegions.intValue(), aspectRatio, cropRegion, 2);
               List awbPoints = action.awbPoints;
               Integer maxAwbRegions = control.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
               List awbRectList = control.getMeteringRectangles(awbPoints, maxAwbRegions == null ? 0 : maxAwbRegions.intValue(), aspectRatio, cropRegion, 4);
               // If all three lists are empty, the action fails with IllegalArgumentException and
               // the earlier action, listeners and timers are left as they were.
               if (afRectList.isEmpty() && aeRectList.isEmpty() && awbRectList.isEmpty()) {
                  completer.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
               } else {
                  Camera2CameraControl cameraControl = control.cameraControl;
                  // Before taking over, the earlier action's result listener is removed and its
                  // completer failed with code 4, so its caller sees it was superseded by this
                  // call.
                  SessionUpdateListener previousUpdateListener = control.sessionUpdateListener;
                  cameraControl.resultListener.listeners.remove(previousUpdateListener);
                  Completer actionCompleter = control.runningActionCompleter;
                  if (actionCompleter != null) {
                     actionCompleter.setException(new CameraOperationException("Cancelled by another startFocusAndMetering()", 4));
                     control.runningActionCompleter = null;
                  }

                  // A pending cancel request is superseded the same way, with its listener removed
                  // and its completer failed.
                  Camera2CameraControl cancelCameraControl = control.cameraControl;
                  CancelListener cancelListener = control.cancelListener;
                  cancelCameraControl.resultListener.listeners.remove(cancelListener);
                  Completer cancelCompleter = control.runningCancelCompleter;
                  if (cancelCompleter != null) {
                     cancelCompleter.setException(new CameraOperationException("Cancelled by another startFocusAndMetering()", 4));
                     control.runningCancelCompleter = null;
                  }

                  // An earlier auto-cancel timer is cancelled, allowing interruption, and cleared
                  // before a new one may be scheduled below.
                  Future autoCancel = control.autoCancelHandle;
                  if (autoCancel != null) {
                     autoCancel.cancel(true);
                     control.autoCancelHandle = null;
                  }

                  // From here the new action owns the control: its completer, rectangles, listener
                  // and timers replace the old ones.
                  control.runningActionCompleter = completer;
                  MeteringRectangle[] emptyRectangles = FocusMeteringControl.EMPTY_RECTANGLES;
                  // Passing the shared zero-length array makes toArray allocate an array of each
                  // list's exact size, and an empty list yields a zero-length array.
                  MeteringRectangle[] afRects = (MeteringRectangle[])afRectList.toArray(emptyRectangles);
                  MeteringRectangle[] aeRects = (MeteringRectangle[])aeRectList.toArray(emptyRectangles);
                  MeteringRectangle[] awbRects = (MeteringRectangle[])awbRectList.toArray(emptyRectangles);
                  HandlerScheduler scheduler = control.scheduler;
                  Camera2CameraControl meteringCameraControl = control.cameraControl;
                  SessionUpdateListener updateListener = control.sessionUpdateListener;
                  meteringCameraControl.resultListener.listeners.remove(updateListener);
                  Future pendingAutoCancel = control.autoCancelHandle;
                  if (pendingAutoCancel != null) {
                     pendingAutoCancel.cancel(true);
                     control.autoCancelHandle = null;
                  }

                  Future focusTimeout = control.autoFocusTimeoutHandle;
                  if (focusTimeout != null) {
                     focusTimeout.cancel(true);
                     control.autoFocusTimeoutHandle = null;
                  }

                  control.afRects = afRects;
                  control.aeRects = aeRects;
                  control.awbRects = awbRects;
                  long sessionUpdateId;
                  // With AF rectangles, AF auto mode is entered and marked incomplete, and the
                  // session config update comes before triggerAf(true). Without them, AF is marked
                  // already completed and no trigger is sent.
                  if (afRects.length > 0) {
                     control.inAfAutoMode = true;
                     control.autoFocusCompleted = false;
                     sessionUpdateId = meteringCameraControl.updateSessionConfigSynchronous();
                     control.triggerAf(true);
                  } else {
                     control.inAfAutoMode = false;
                     control.autoFocusCompleted = true;
                     sessionUpdateId = meteringCameraControl.updateSessionConfigSynchronous();
                  }

                  control.currentAfState = 0;
                  // autoFocusSupported is true only when getSupportedAfMode(1) returns 1 itself;
                  // the listener also gets the session update id returned above.
                  boolean autoFocusSupported = meteringCameraControl.getSupportedAfMode(1) == 1;
                  meteringCameraControl.addCaptureResultListener(control.sessionUpdateListener = new SessionUpdateListener(control, autoFocusSupported, sessionUpdateId));
                  // Incrementing the counter gives this action a fresh id (e.g. 7 becomes 8), and
                  // both timeout tasks carry that id.
                  long timeoutId = control.focusTimeoutCounter + 1L;
                  control.focusTimeoutCounter = timeoutId;
                  TimeoutTask timeoutTask = new TimeoutTask(0, timeoutId, control);
                  TimeUnit unit = TimeUnit.MILLISECONDS;
                  // The 5000 ms focus timeout is scheduled on every successful start. Auto-cancel
                  // is scheduled only for a positive duration, so 0 or a negative value disables
                  // it.
                  control.autoFocusTimeoutHandle = scheduler.schedule(timeoutTask, 5000L, unit);
                  long autoCancelDuration = action.autoCancelDurationInMillis;
                  if (autoCancelDuration > 0L) {
                     control.autoCancelHandle = scheduler.schedule(new TimeoutTask(1, timeoutId, control), autoCancelDuration, unit);
                  }
               }
            }
            break;
         }
         case 15: {
            ZoomControl zoomControl = (ZoomControl)this.target;
            Completer completer = (Completer)this.payload;
            ZoomSnapshot zoomSnapshot = (ZoomSnapshot)this.callback;
            // When inactive, zoom is reset to ratio 1.0 under the lock on currentZoomState, and
            // the snapshot is taken inside the same lock so it reflects that reset. The snapshot
            // is then published and the request fails with code 4.
            if (!zoomControl.active) {
               ZoomSnapshot resetSnapshot;
               synchronized (zoomControl.currentZoomState) {
                  zoomControl.currentZoomState.setZoom(1.0F);
                  resetSnapshot = ZoomSnapshot.create(zoomControl.currentZoomState);
               }
               zoomControl.updateLiveData(resetSnapshot);
               completer.setException(new CameraOperationException("Camera is not active.", 4));
            } else {
               // The completer is passed on, so this branch leaves completing the future to the
               // zoom implementation; the session config update follows the ratio change.
               zoomControl.zoomImpl.setZoomRatio(zoomSnapshot.zoomRatio, completer);
               zoomControl.cameraControl.updateSessionConfigSynchronous();
            }
            break;
         }
         case 16: {
            StateCallbackAdapter adapter = (StateCallbackAdapter)this.target;
            CameraCaptureSession session = (CameraCaptureSession)this.payload;
            Surface surface = (Surface)this.callback;
            // Relays the surface-prepared event for this session and surface to the wrapped
            // callback.
            adapter.callback.onSurfacePrepared(session, surface);
            break;
         }
         case 17: {
            BufferedDiskCache diskCache = (BufferedDiskCache)this.target;
            CacheKey key = (CacheKey)this.payload;
            EncodedImage image = (EncodedImage)this.callback;
            StagingArea stagingArea = diskCache.stagingArea;
            // The staging area is read before the write, and the Kotlin check rejects a null key
            // with NullPointerException.
            Intrinsics.checkNotNullParameter(key, "$key");

            // Even if writing throws, the finally block removes the entry from the staging area
            // and closes the image; the write's exception still propagates afterwards.
            try {
               diskCache.writeToDiskCache(key, image);
            } finally {
               Intrinsics.checkNotNull(image);
               stagingArea.remove(key, image);
               image.close();
            }
            break;
         }
         case 18: {
            RequestMonitor monitor = (RequestMonitor)this.target;
            RequestHandle request = (RequestHandle)this.payload;
            ListenerEntry entry = (ListenerEntry)this.callback;
            // Once the request is done, its listener entry is logged and then taken out of the
            // monitor's listeners.
            Log.d("RequestMonitor", "RequestListener " + request + " done " + monitor);
            monitor.listeners.remove(entry);
            break;
         }
         // Any kind without its own case lands here. A non-null previous source is passed to
         // liveData.i before the next source is passed to liveData.f, and a null previous source
         // skips that first step.
         default: {
            SourceSwitcher switcher = (SourceSwitcher)this.target;
            StateSource previousSource = (StateSource)this.payload;
            StateSource nextSource = (StateSource)this.callback;
            z_2 liveData = switcher.liveData;
            if (previousSource != null) {
               liveData.i(previousSource);
            }

            liveData.f(nextSource);
         }
      }

   }
}
