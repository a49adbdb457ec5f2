// Stand-in for the camera library's completer-backed future: the JDK's CompletableFuture.
package futures;

import java.util.concurrent.CompletableFuture;

public final class CompleterFuture extends CompletableFuture<Object> {
}
