package z4;

/** The module's companion object; it holds no members of its own. */
public final class VoiceCompanion {
}
