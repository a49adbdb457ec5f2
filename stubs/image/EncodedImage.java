// Stand-in for the image library's encoded image: its bytes until closed.
package image;

public final class EncodedImage {
   public byte[] bytes;

   public EncodedImage(byte[] bytes) {
      this.bytes = bytes;
   }

   public void close() {
      bytes = null;
   }
}
