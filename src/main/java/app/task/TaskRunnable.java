/*
 * Runs one deferred action picked by an integer opcode, casting the stored target and argument to
 * whatever types that branch expects. A call to run reads the three final fields once, executes
 * one switch branch, and returns. The branches set up and tear down camera input and output
 * surfaces, resolve completers, prune listener and callback registries, update use-case state,
 * finish camera view start-up, or hand the pair to library helper methods. An opcode with no
 * matching case falls to the default branch, which visits a tree node. Because the fields are
 * untyped, a target or argument that does not match its opcode fails with a ClassCastException
 * only when run is called.
 */
package app.task;

import fonts.TypefaceCallback;

import app.camera.task.SurfaceProcessor;
import app.camera.task.SurfaceOutput;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import common.PreviewSurfaceState;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.Size;
import android.view.ScaleGestureDetector;
import android.view.Surface;

import com.facebook.react.animated.NativeAnimatedNodesManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.internal.ChoreographerProvider;
import com.facebook.react.modules.blob.BlobCollector;
import com.facebook.react.modules.blob.BlobModule;
import com.facebook.react.modules.blob.BlobProvider;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.modules.devloading.DevLoadingModule;
import com.facebook.react.modules.statusbar.StatusBarModule;
import com.facebook.react.runtime.internal.bolts.Task;
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.google.common.util.concurrent.ListenableFuture;
import com.rncamerakit.CKCamera;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import camera2.PendingResultListener;
import camera2.MeteringSession;
import camera2.CameraImpl;

import core.SurfaceRequest;

import impl.UseCaseAttachInfo;
import impl.NodeVisitor;
import impl.StateObserver;
import impl.StateUpdate;

/**
 * Runs one of several small deferred actions, selected by the opcode.
 */
public final class TaskRunnable implements Runnable {
  /**
   * Selects the branch in run; any value outside 0 to 28 falls to the default branch.
   */
  public final int opcode;
  /**
   * Cast per branch; some branches read it as the receiver, while cases 20 and 23 read it as the
   * completer to resolve.
   */
  public final Object target;
  public final Object argument;

  /**
   * Takes the target first and the opcode second, unlike the constructor at the end of the class.
   */
  public TaskRunnable(Object target, int opcode, Object argument) {
      this.opcode = opcode;
      this.target = target;
      this.argument = argument;
  }

  @Override
  public final void run() {
    int opcode = this.opcode;
    Object argument = this.argument;
    Object target = this.target;
    switch (opcode) {
        case 0: {
            Completer completer = (Completer) target;
            ListenableFuture future = (ListenableFuture) argument;
            // Resolves the completer with null before cancelling the other future, passing true so
            // a running computation may be interrupted.
            completer.set(null);
            future.cancel(true);
            return;
        }
        case 1: {
            SurfaceProcessor processor = (SurfaceProcessor) target;
            app.camera.task.ProcessorListener listener = (app.camera.task.ProcessorListener) argument;
            processor.listeners.add(listener);
            return;
        }
        case 2: {
            SurfaceProcessor processor = (SurfaceProcessor) target;
            SurfaceOutput output = (SurfaceOutput) argument;
            // The close callback is tagged 1 here and 2 in the dual-processor branch; the surface
            // is registered with the renderer before it is stored in the output map.
            Surface surface = output.getSurface(processor.executor, new callbacks.OutputCloseCallback(processor, 1, output));
            processor.renderer.registerOutputSurface(surface);
            processor.outputSurfaces.put(output, surface);
            return;
        }
        case 3: {
            SurfaceProcessor processor = (SurfaceProcessor) target;
            SurfaceRequest request = (SurfaceRequest) argument;
            // Incremented before the GL checks below run.
            processor.inputSurfaceCount++;
            app.camera.task.GlRenderer source = processor.renderer;
            // The new SurfaceTexture is bound to the renderer's texture id, so the renderer must
            // be initialized and this code must run on its GL thread.
            gl.GlChecks.checkInitialized(source.initialized, true);
            gl.GlChecks.checkGlThread(source.glThread);
            SurfaceTexture texture = new SurfaceTexture(source.textureId);
            Size size = request.resolution;
            // The buffer size follows the requested resolution, so a 1920x1080 request yields
            // 1920x1080 buffers.
            texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            Surface surface = new Surface(texture);
            executors.SequentialExecutor executor = processor.executor;
            request.addRequestListener(executor, new app.camera.task.RequestCallback(processor, 1, request));
            // The release callback receives the texture and surface so it can release them when
            // the consumer is done with the surface.
            request.provideSurface(surface, executor, new app.camera.task.SurfaceReleaseCallback(processor, request, texture, surface));
            // Frame-available callbacks go to the processor on glHandler's thread, where the GL
            // work runs.
            texture.setOnFrameAvailableListener(processor, processor.glHandler);
            return;
        }
        case 4: {
            SurfaceOutput output = (SurfaceOutput) target;
            ((consumers.EventConsumer) ((AtomicReference) argument).get()).accept(new core.OutputEvent(output));
            return;
        }
        case 5: {
            dual.DualSurfaceProcessor processor = (dual.DualSurfaceProcessor) target;
            SurfaceRequest request = (SurfaceRequest) argument;
            processor.inputSurfaceCount++;
            dual.DualGlRenderer source = processor.renderer;
            boolean primary = request.primary;
            Size size = request.resolution;
            gl.GlChecks.checkInitialized(source.initialized, true);
            gl.GlChecks.checkGlThread(source.glThread);
            // A primary request binds the primary texture id and any other request binds the
            // secondary one.
            int textureId = primary ? source.primaryTextureId : source.secondaryTextureId;
            SurfaceTexture texture = new SurfaceTexture(textureId);
            texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
            Surface surface = new Surface(texture);
            request.provideSurface(surface, processor.executor, new dual.DualSurfaceReleaseCallback(processor, texture, surface));
            // Only the secondary texture gets a frame-available listener here; the primary texture
            // is just stored.
            if (primary) {
                processor.primaryTexture = texture;
            } else {
                processor.secondaryTexture = texture;
                texture.setOnFrameAvailableListener(processor, processor.glHandler);
            }
            return;
        }
        case 6: {
            dual.DualSurfaceProcessor processor = (dual.DualSurfaceProcessor) target;
            SurfaceOutput output = (SurfaceOutput) argument;
            // Same steps as the single-processor output case, with the close callback tagged 2.
            Surface surface = output.getSurface(processor.executor, new callbacks.OutputCloseCallback(processor, 2, output));
            processor.renderer.registerOutputSurface(surface);
            processor.outputSurfaces.put(output, surface);
            return;
        }
        case 7: {
            DeferredTask holder = (DeferredTask) target;
            SurfaceRequest request = (SurfaceRequest) argument;
            ((common.PreviewController) holder.target).surfaceProvider.onSurfaceRequested(request);
            return;
        }
        case 8: {
            PreviewSurfaceState state = (PreviewSurfaceState) target;
            SurfaceRequest request = (SurfaceRequest) argument;
            SurfaceRequest current = state.surfaceRequest;
            // Compares by reference, so a request that finishes after being replaced cannot clear
            // a newer request's fields.
            if (current != null && current == request) {
                state.surfaceRequest = null;
                state.requestListener = null;
            }
            // Any pending action is cancelled whether or not the request matched.
            common.PendingAction pending = state.pendingAction;
            if (pending != null) {
                pending.cancel();
                state.pendingAction = null;
            }
            return;
        }
        case 9:
            // Cases 9 through 17 pass target and argument unchanged to library or callback entry
            // points.
            MessageQueueThreadImpl.b((SimpleSettableFuture) target, (Callable) argument);
            return;
        case 10:
            DevLoadingModule.a((DevLoadingModule) target, (String) argument);
            return;
        case 11:
            ((TypefaceCallback) target).onTypefaceReady((Typeface) argument);
            return;
        case 12:
            NativeAnimatedNodesManager.a((NativeAnimatedNodesManager) target, (Event) argument);
            return;
        case 13:
            BlobCollector.a((ReactContext) target, (BlobModule) argument);
            return;
        case 14:
            BlobProvider.a((ParcelFileDescriptor) target, (byte[]) argument);
            return;
        case 15:
            ReactChoreographer.c((ReactChoreographer) target, (ChoreographerProvider) argument);
            return;
        case 16:
            StatusBarModule.b((Activity) target, (String) argument);
            return;
        case 17:
            Task.Companion.b((Callable) target, (TaskCompletionSource) argument);
            return;
        case 18: {
            workers.SerialExecutor executor = (workers.SerialExecutor) target;
            Runnable runnable = (Runnable) argument;
            try {
                // The finally block makes scheduleNext run even if the task throws, so later tasks
                // still get scheduled; the exception still propagates.
                runnable.run();
            } finally {
                executor.scheduleNext();
            }
            return;
        }
        case 19: {
            camera2.Camera2CameraControl owner = (camera2.Camera2CameraControl) target;
            impl.CaptureCallback key = (impl.CaptureCallback) argument;
            camera.CaptureCallbackSet registry = owner.captureCallbacks;
            // Removes the key from both maps so each callback stays paired with its executor.
            registry.callbacks.remove(key);
            registry.executors.remove(key);
            return;
        }
        case 20: {
            camera2.Camera2CameraControl owner = (camera2.Camera2CameraControl) argument;
            Completer completer = (Completer) target;
            // Applies the session configuration at once and uses the returned id to build the
            // future whose outcome is propagated into the completer on a direct executor.
            long sessionUpdateId = owner.updateSessionConfigSynchronous();
            FutureChains.propagate(true, CallbackToFutureAdapter.getFuture(new com.facebook.react.animated.c_2(owner, sessionUpdateId, 2)), completer, executors.DirectExecutor.getInstance());
            return;
        }
        case 21: {
            camera2.SessionCallback holder = (camera2.SessionCallback) target;
            TotalCaptureResult result = (TotalCaptureResult) argument;
            HashSet<camera2.ResultListener> finished = new HashSet<>();
            HashSet<camera2.ResultListener> pending = holder.listeners;
            // Listeners that return true are gathered first and removed after the loop, because
            // removing them during iteration would throw ConcurrentModificationException.
            for (camera2.ResultListener item : pending) {
                if (item.onCaptureResult(result)) {
                    finished.add(item);
                }
            }
            if (!finished.isEmpty()) {
                pending.removeAll(finished);
            }
            return;
        }
        case 22: {
            Surface surface = (Surface) target;
            SurfaceTexture texture = (SurfaceTexture) argument;
            // The surface is released before the texture it was built on.
            surface.release();
            texture.release();
            return;
        }
        case 23: {
            CameraImpl camera = (CameraImpl) argument;
            Completer completer = (Completer) target;
            MeteringSession current = camera.meteringSession;
            // Resolves false when there is no metering session; otherwise the answer is whether
            // its use case is attached.
            if (current == null) {
                completer.set(Boolean.FALSE);
            } else {
                String name = CameraImpl.getMeteringSessionId(current);
                completer.set(camera.useCaseState.isUseCaseAttached(name));
            }
            return;
        }
        case 24: {
            CameraImpl camera = (CameraImpl) target;
            String name = (String) argument;
            camera.log("Use case " + name + " INACTIVE", null);
            LinkedHashMap<String, UseCaseAttachInfo> map = camera.useCaseState.attachInfoMap;
            // Marks the use case inactive and drops its entry only when it is also detached:
            // active and attached becomes inactive and kept, while active and detached is removed.
            if (map.containsKey(name)) {
                UseCaseAttachInfo entry = map.get(name);
                entry.active = false;
                if (!entry.attached) {
                    map.remove(name);
                }
            }
            // Runs even when the name was not in the map.
            camera.updateCaptureSession();
            return;
        }
        case 25:
            ((StateObserver) target).onStateUpdate((StateUpdate) argument);
            return;
        case 26: {
            camera2.Camera2CameraControl owner = (camera2.Camera2CameraControl) target;
            PendingResultListener key = (PendingResultListener) argument;
            owner.resultListener.listeners.remove(key);
            return;
        }
        case 27: {
            Runnable runnable = (Runnable) argument;
            // Lower the thread priority; a failure here is ignored.
            try {
                // Priority 10 is Android's background priority; if setting it fails, the runnable
                // still runs at the current priority.
                android.os.Process.setThreadPriority(10);
            } catch (Throwable e) {
            }
            runnable.run();
            return;
        }
        case 28: {
            CKCamera camera = (CKCamera) target;
            ThemedReactContext context = camera.I;
            AsyncResult future = (AsyncResult) argument;
            try {
                // get blocks until the future finishes; a failure such as an ExecutionException
                // goes to the catch block.
                camera.S_3 = (androidx.camera.lifecycle.d_2) future.get();
            } catch (Exception e) {
                // Pick the most specific error message available.
                Throwable cause = e.getCause();
                Throwable innerCause;
                String message;
                // Fallback order: the cause's cause message, then the cause message, then the
                // exception's own message, then fixed text; for example, a wrapper around a
                // RuntimeException around an IllegalStateException whose message is "No camera"
                // gives "No camera".
                if (cause == null || (innerCause = cause.getCause()) == null || (message = innerCause.getMessage()) == null) {
                    String causeMessage = null;
                    if (cause != null) {
                        causeMessage = cause.getMessage();
                    }
                    if (causeMessage == null) {
                        message = e.getMessage();
                        if (message == null) {
                            message = "Camera initialization failed";
                        }
                    } else {
                        message = causeMessage;
                    }
                }
                Log.e("CameraKit", "Camera initialization failed: ".concat(message), e);

                // Send the error event.
                int surfaceId = UIManagerHelper.getSurfaceId(context);
                EventDispatcher eventDispatcherForReactTag = UIManagerHelper.getEventDispatcherForReactTag(context, camera.getId());
                // With no event dispatcher for this view, the error is only logged and no event is
                // sent.
                if (eventDispatcherForReactTag != null) {
                    int id = camera.getId();
                    eventDispatcherForReactTag.dispatchEvent(new events.CameraEvent(surfaceId, id, message, 0));
                }
                return;
            }
            // Runs only after get succeeded: it enables orientation tracking, then attaches
            // pinch-zoom handling to the O view's touch handler before calling b.
            Context appContext = camera.getContext();
            (camera.N = new cameraview.OrientationListener(camera, appContext)).enable();
            Context listenerContext = camera.getContext();
            cameraview.PinchZoomListener scaleListener = new cameraview.PinchZoomListener(camera);
            ScaleGestureDetector detector = new ScaleGestureDetector(listenerContext, scaleListener);
            camera.O.setOnTouchListener(new cameraview.TouchHandler(detector, camera));
            camera.b();
            return;
        }
        default: {
            // Any opcode not listed above reaches this branch.
            nodes.TreeNode node = (nodes.TreeNode) target;
            NodeVisitor visitor = (NodeVisitor) argument;
            visitor.visit(node);
            return;
        }
    }
  }

  /**
   * Sets the same three fields, taking the argument first and typing the target as a Completer.
   */
  public TaskRunnable(Object argument, Completer target, int opcode) {
      this.opcode = opcode;
      this.argument = argument;
      this.target = target;
  }
}
