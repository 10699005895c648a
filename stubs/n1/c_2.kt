// R8 name of androidx.compose.ui.text.style.TextAlign: `c_2(value)` is the TextAlign of that value
// (Left = 1, Right, Center, Justify, Start, End = 6).
package n1

import androidx.compose.ui.text.style.TextAlign

fun c_2(value: Int): TextAlign = TextAlign.values()[value - 1]
