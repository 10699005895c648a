/*
 * Holds an immutable text-editing state: annotated text, a selection and an optional composition
 * range, with both ranges fitted to the text length at construction. The String constructor wraps
 * plain text. copy builds a new instance, so the clamping runs again for the new text. Equality
 * and hashing cover all three fields.
 */
package ui.textinput

import ranges.constrain
import speech.AnnotatedString
import speech.TextRange

class TextFieldValue(
    val text: AnnotatedString,
    selection: TextRange = TextRange.Zero,
    composition: TextRange? = null,
) {
    constructor(
        text: String = "",
        selection: TextRange = TextRange.Zero,
        composition: TextRange? = null,
    ) : this(AnnotatedString(text), selection, composition)

    // Both ranges are clamped to the bounds of the text.
    val selection: TextRange = constrain(selection, 0, text.text.length)

    /**
     * A null composition stays null; only a given range is clamped.
     */
    val composition: TextRange? = composition?.let { constrain(it, 0, text.text.length) }

    fun copy(
        text: AnnotatedString = this.text,
        selection: TextRange = this.selection,
        composition: TextRange? = this.composition,
    ): TextFieldValue = TextFieldValue(text, selection, composition)

    override fun equals(other: Any?): Boolean {
		if (this === other) return true
        return other is TextFieldValue &&
            selection == other.selection &&
            composition == other.composition &&
            text == other.text
    }

    /**
     * Combines the three fields with multiplier 31 and counts a null composition as 0, matching
     * the fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + selection.hashCode()
        result = 31 * result + (composition?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TextFieldValue(text='$text', " +
            "selection=$selection, composition=$composition)"
    }
}
