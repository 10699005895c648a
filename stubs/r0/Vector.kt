// R8 names of Compose vector images (androidx.compose.ui.graphics.vector): `d_2.a_2` an ImageVector.Builder
// (`a` addPath, `c` build). Sizes in dp; masks: bit n set, parameter n takes its
// default.
package r0

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

object d_2 {
    class a_2(
        name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
        tintColor: Long, tintBlendMode: Int, default: Int,
    ) {
        val builder = ImageVector.Builder(
            name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
            if (default and 32 != 0) Color.Unspecified else n0.color(tintColor),
            if (default and 64 != 0) BlendMode.SrcIn else n0.BlendModes[tintBlendMode],
        )

        fun c(): ImageVector = builder.build()

        companion object {
            @Suppress("UNCHECKED_CAST")
            fun a(
                builder: a_2, pathData: Any?, pathFillType: Int, name: String, fill: Brush?, fillAlpha: Float,
                stroke: Brush?, strokeAlpha: Float, strokeLineWidth: Float, strokeLineCap: Int, strokeLineJoin: Int,
                strokeLineMiter: Float, trimPathStart: Float, trimPathEnd: Float, trimPathOffset: Float, default: Int,
            ) {
                fun <T> pick(bit: Int, value: T, otherwise: T) = if (default and (1 shl bit) != 0) otherwise else value
                // Each listed Int is looked up even when its default bit is set, and a fill type,
                // cap or join outside the listed values throws IndexOutOfBoundsException, where
                // Compose's value classes would hold any Int.
                builder.builder.addPath(
                    pathData as List<PathNode>,
                    pick(1, listOf(PathFillType.NonZero, PathFillType.EvenOdd)[pathFillType], PathFillType.NonZero),
                    pick(2, name, ""), fill, pick(4, fillAlpha, 1f), stroke, pick(6, strokeAlpha, 1f),
                    pick(7, strokeLineWidth, 0f),
                    pick(8, listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square)[strokeLineCap], StrokeCap.Butt),
                    pick(9, listOf(StrokeJoin.Miter, StrokeJoin.Round, StrokeJoin.Bevel)[strokeLineJoin], StrokeJoin.Miter),
                    pick(10, strokeLineMiter, 4f), pick(11, trimPathStart, 0f), pick(12, trimPathEnd, 1f),
                    pick(13, trimPathOffset, 0f),
                )
            }
        }
    }
}
