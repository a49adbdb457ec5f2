// Stand-in for the fragment library's transition implementation.
package androidx.fragment.app;

public class s0_2 {
}
