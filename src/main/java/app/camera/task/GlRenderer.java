/*
 * Keeps renderer state for SurfaceProcessor. init marks the renderer initialised and records the
 * calling thread and a texture name. Output surfaces are held in a set, and render only counts its
 * calls. frame sizes its bitmap from inputSize, so inputSize must be set before frame runs.
 */
package app.camera.task;

import android.graphics.Bitmap;
import android.util.Size;
import android.view.Surface;

import core.DynamicRange;

import gl.GlChecks;

import java.util.HashSet;
import java.util.Set;

// No GL: texture names come from a counter, a frame is a blank bitmap.
public class GlRenderer {
   private static int textureNames;
   public boolean initialized;
   public Thread glThread;
   public int textureId;
   public Size inputSize;
   public final Set<Surface> outputSurfaces = new HashSet<>();
   public int framesRendered;

   /**
    * Synchronized so renderers created on different threads get distinct names. The pre-increment
    * makes the first name 1, not 0.
    */
   protected static synchronized int newTexture() {
      return ++textureNames;
   }

   public void init(DynamicRange dynamicRange) {
      GlChecks.checkInitialized(initialized, false);
      initialized = true;
      glThread = Thread.currentThread();
      textureId = newTexture();
   }

   public void registerOutputSurface(Surface surface) {
      // A HashSet keeps a surface that is registered twice only once.
      outputSurfaces.add(surface);
   }

   public void unregisterOutputSurface(Surface surface) {
      outputSurfaces.remove(surface);
   }

   public void render(Surface surface) {
      framesRendered++;
   }

   public Bitmap frame() {
      // A 640x480 inputSize gives a blank 640x480 bitmap. A null inputSize throws
      // NullPointerException here.
      return Bitmap.createBitmap(inputSize.getWidth(), inputSize.getHeight(), Bitmap.Config.ARGB_8888);
   }
}
