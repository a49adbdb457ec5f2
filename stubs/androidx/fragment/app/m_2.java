// Stand-in for the fragment library's transition info: only what this project calls.
package androidx.fragment.app;

public final class m_2 {
   public boolean o;
}
