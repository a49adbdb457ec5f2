// Stand-in for the lifecycle library's mutable mediator live data.
package androidx.lifecycle;

public final class B_2 extends z_2 {
}
