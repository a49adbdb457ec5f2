// Stand-in for the camera library's dynamic range: only what this project calls.
package core;

public final class DynamicRange {
}
