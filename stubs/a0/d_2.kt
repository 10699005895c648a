// An R8-merged class: built with 2 it is Compose's PathBuilder (its path calls hand on to the real one, and `b`
// holds the path nodes), built with 6 a plain holder whose `b` carries a value (the SKU of a purchase flow).
package a0

import androidx.compose.ui.graphics.vector.PathBuilder

class d_2(val kind: Int) {
    @JvmField
    var b: Any? = null

    private val path = PathBuilder()

    init {
        if (kind == 2) b = path.nodes
    }

    fun q(x: Float, y: Float) = path.moveTo(x, y)

    fun p(dx: Float, dy: Float) = path.lineToRelative(dx, dy)

    fun n(dx: Float) = path.horizontalLineToRelative(dx)

    fun u(y: Float) = path.verticalLineTo(y)

    fun v(dy: Float) = path.verticalLineToRelative(dy)

    fun h(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = path.curveTo(x1, y1, x2, y2, x3, y3)

    fun i(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) =
        path.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3)

    fun s(dx1: Float, dy1: Float, dx2: Float, dy2: Float) = path.reflectiveCurveToRelative(dx1, dy1, dx2, dy2)

    fun g() = path.close()
}
