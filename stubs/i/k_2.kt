// R8 name of Compose's padding modifier: `k_2.m` is Modifier.padding(start, top, end, bottom) in dp, with a
// default mask (bit n set: side n is 0).
package i

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object k_2 {
    fun m(modifier: Modifier, start: Number, top: Float, end: Float, bottom: Float, default: Int): Modifier {
        val sides = listOf(start.toFloat(), top, end, bottom).mapIndexed { n, side -> if (default and (1 shl n) != 0) 0f else side }
        return modifier.padding(sides[0].dp, sides[1].dp, sides[2].dp, sides[3].dp)
    }
}
