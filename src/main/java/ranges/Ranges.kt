package ranges

import speech.TextRange

/**
 * Clamps both ends of the range into [minimumValue, maximumValue]; a range already inside is returned as is.
 */
fun constrain(range: TextRange, minimumValue: Int, maximumValue: Int): TextRange {
    val start = range.start.coerceIn(minimumValue, maximumValue)
    val end = range.end.coerceIn(minimumValue, maximumValue)
    return if (start != range.start || end != range.end) TextRange(start, end) else range
}
