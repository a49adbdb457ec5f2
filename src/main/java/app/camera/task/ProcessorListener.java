/*
 * Callback that receives each SurfaceTexture after its frame has been drawn to the outputs.
 */
package app.camera.task;

import android.graphics.SurfaceTexture;

public interface ProcessorListener {
   void onFrame(SurfaceTexture texture);
}
