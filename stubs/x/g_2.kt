// R8 names of Compose's composable lambdas (androidx.compose.runtime.internal): `D` composableLambdaInstance,
// `C` composableLambda, both given a block that takes the composer as `h_2`; and `S`, a BlendMode
// as a PorterDuff mode.
package x

import android.graphics.PorterDuff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object g_2 {
    @JvmStatic
    fun D(key: Int, tracked: Boolean, block: Any): ComposableBlock =
        ComposableBlock(composableLambdaInstance(key, tracked, adapt(block)))

    @JvmStatic
    fun C(composer: h_2, key: Int, tracked: Boolean, block: Any): ComposableBlock =
        ComposableBlock(composableLambda(composer.c, key, tracked, adapt(block)))

    /** Clear .. Xor share their order with PorterDuff's modes; the others map as Compose maps them. */
    @JvmStatic
    fun S(mode: Int): PorterDuff.Mode = when (mode) {
        in 0..11 -> PorterDuff.Mode.values()[mode]
        12 -> PorterDuff.Mode.ADD
        13 -> PorterDuff.Mode.MULTIPLY
        14 -> PorterDuff.Mode.SCREEN
        15 -> PorterDuff.Mode.OVERLAY
        16 -> PorterDuff.Mode.DARKEN
        17 -> PorterDuff.Mode.LIGHTEN
        else -> PorterDuff.Mode.SRC_OVER
    }
}

/**
 * A composable lambda made by `D` or `C`: called with an `h_2` as the app's composables do, or put into a real
 * composable's slot as a @Composable lambda (with no receiver, a receiver, or a receiver and an index).
 */
class ComposableBlock(val lambda: ComposableLambda) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, changed: Int) {
        lambda.invoke(composer.c, changed)
    }

    val content: @Composable () -> Unit
        get() = { lambda.invoke(currentComposer, 0) }

    fun <S> scoped(): @Composable S.() -> Unit = { lambda.invoke(this, currentComposer, 0) }

    fun <S> indexed(): @Composable S.(Int) -> Unit = { index -> lambda.invoke(this, index, currentComposer, 0) }
}

/** The block in the form the runtime calls (by its arity), with the real composer. */
private fun adapt(block: Any): Any = when (block) {
    is Function4<*, *, *, *, *> -> Block4(block)
    is Function3<*, *, *, *> -> Block3(block)
    else -> Block2(block)
}

@Suppress("UNCHECKED_CAST")
private data class Block2(val block: Any) : (Composer, Int) -> Any? {
    override fun invoke(c: Composer, changed: Int): Any? =
        (block as (h_2, Int) -> Any?)(h_2(c), changed)
}

@Suppress("UNCHECKED_CAST")
private data class Block3(val block: Any) : (Any?, Composer, Int) -> Any? {
    override fun invoke(p1: Any?, c: Composer, changed: Int): Any? =
        (block as (Any?, h_2, Int) -> Any?)(p1, h_2(c), changed)
}

@Suppress("UNCHECKED_CAST")
private data class Block4(val block: Any) : (Any?, Any?, Composer, Int) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, c: Composer, changed: Int): Any? =
        (block as (Any?, Any?, h_2, Int) -> Any?)(p1, p2, h_2(c), changed)
}
