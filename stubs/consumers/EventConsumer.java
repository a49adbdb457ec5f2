// Stand-in for the camera library's consumer of surface output events.
package consumers;

import core.OutputEvent;

public interface EventConsumer {
   void accept(OutputEvent event);
}
