// Stand-in for the camera library's camera provider.
package androidx.camera.lifecycle;

public final class d_2 {
   public final java.util.List<Object> bound = new java.util.ArrayList<>();
}
