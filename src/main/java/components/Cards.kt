package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import x.ComposableBlock
import x.h_2

/**
 * TitledCard called with the composer as `x.h_2` and a defaults mask: bit 1 the modifier, bit 2 the colour.
 */
object Cards {
    fun titledCard(
        title: String, modifier: Modifier?, backgroundColor: Long, content: ComposableBlock,
        composer: h_2, changed: Int, default: Int,
    ) = composer.compose {
        if (default and 4 != 0) TitledCard(title, modifier ?: Modifier, content = content.content)
        else TitledCard(title, modifier ?: Modifier, n0.color(backgroundColor), content.content)
    }
}

/**
 * The card of a requirement the device lacks, in the given colour.
 */
@Composable
fun RequirementCard(defaultText: String, backgroundColor: Color, content: @Composable () -> Unit) =
    TitledCard(defaultText, backgroundColor = backgroundColor, content = content)
