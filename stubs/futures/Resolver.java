// Stand-in for the camera library's future resolver: only what this project calls.
package futures;

public interface Resolver {
   Object attachCompleter(Completer completer);
}
