// Stand-in for the camera library's future adapter: only what this project calls.
package adapters;

import futures.Completer;
import futures.CompleterFuture;
import futures.Resolver;

public final class FutureAdapter {
   public static CompleterFuture getFuture(Resolver resolver) {
      Completer completer = new Completer();
      resolver.attachCompleter(completer);
      return completer.future;
   }
}
