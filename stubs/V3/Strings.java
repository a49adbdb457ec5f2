// Stand-in for Kotlin's string helper: only what this project calls.
package V3;

public final class Strings {
    public static boolean contains(CharSequence text, CharSequence part) {
        return text != null && text.toString().contains(part);
    }
}
