package speech

/**
 * An annotation that tells a text-to-speech engine how to speak a piece of text.
 */
public abstract class TtsAnnotation
