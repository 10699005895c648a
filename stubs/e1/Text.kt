// R8 names of Compose text (androidx.compose.ui.text): `a_2` builds an AnnotatedString (default mask: bit 1
// span styles, bit 2 paragraph styles), `c_2.d` its upper-case transform (mask bit 0: the current locales).
package e1

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.toUpperCase

fun a_2(
    text: String,
    spanStyles: List<AnnotatedString.Range<androidx.compose.ui.text.SpanStyle>>?,
    paragraphStyles: List<AnnotatedString.Range<androidx.compose.ui.text.ParagraphStyle>>?,
    default: Int,
) = AnnotatedString(
    text,
    if (default and 2 != 0) emptyList() else spanStyles!!,
    if (default and 4 != 0) emptyList() else paragraphStyles!!,
)

object c_2 {
    fun d(text: AnnotatedString, localeList: LocaleList?, default: Int): AnnotatedString =
        text.toUpperCase(if (default and 1 != 0) LocaleList.current else localeList!!)
}
