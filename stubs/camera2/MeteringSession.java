// Stand-in for the camera library's metering repeating session.
package camera2;

public final class MeteringSession {
}
