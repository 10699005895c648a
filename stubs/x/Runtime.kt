// R8 names of the Compose runtime (androidx.compose.runtime). The app's composables take the composer as
// `h_2` and call it by R8's member names: h_2 wraps the real Composer and hands each call on to it; `compose`
// runs a real composable in that composer, through the compiled form of a @Composable lambda,
// (Composer, changed mask) -> result.
package x

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Composer. */
class h_2(@JvmField val c: Composer) {
    /** startRestartGroup */
    fun a(key: Int): h_2 {
        c.startRestartGroup(key)
        return this
    }

    /** endRestartGroup */
    fun F(): r1_2? = c.endRestartGroup()?.let(::r1_2)

    /** skipping */
    fun k(): Boolean = c.skipping

    /** skipToGroupEnd */
    fun i() = c.skipToGroupEnd()

    /** startReplaceableGroup / endReplaceableGroup */
    fun l(key: Int) = c.startReplaceableGroup(key)

    fun p() = c.endReplaceableGroup()

    /** changed */
    fun D(value: Any?): Boolean = c.changed(value)

    fun x(value: Int): Boolean = c.changed(value)

    /** rememberedValue / updateRememberedValue */
    fun r(): Any? = c.rememberedValue()

    fun g(value: Any?) = c.updateRememberedValue(value)

    /** consume: a CompositionLocal, or a value only a composable can read. */
    @OptIn(InternalComposeApi::class)
    fun A(local: Any): Any? = when (local) {
        is CompositionLocal<*> -> c.consume(local)
        else -> compose((local as ComposedValue).read)
    }

    @Suppress("UNCHECKED_CAST")
    fun <R> compose(content: @Composable () -> R): R = (content as (Composer, Int) -> R)(c, 0)

    /** Composer.Companion: `b` is Composer.Empty. */
    object a_2 {
        @JvmField
        val b: Any? = Composer.Empty
    }
}

/** A value read in the composition by a composable, as a CompositionLocal is read by `h_2.A`. */
class ComposedValue(val read: @Composable () -> Any?)

/** ScopeUpdateScope: `a` is updateScope, given the block that re-runs a composable. */
class r1_2(private val scope: ScopeUpdateScope) {
    fun a(block: (h_2, Int) -> Unit) = scope.updateScope { c, changed -> block(h_2(c), changed) }
}

typealias s0_2 = MutableState<Boolean>

typealias e2_2<T> = State<T>

/** SnapshotStateKt: `b` is collectAsState (mask bit 0: default context). */
object a2_2 {
    fun <T> b(flow: StateFlow<T>, context: CoroutineContext?, composer: h_2, default: Int): e2_2<T> =
        composer.compose { flow.collectAsState(if (default and 1 != 0) EmptyCoroutineContext else context!!) }
}

/** A click or dismiss action handed on as Any, as a Kotlin one. */
@Suppress("UNCHECKED_CAST")
fun action(block: Any): () -> Unit = block as () -> Unit

/** A text change callback handed on as Any, as a Kotlin one. */
@Suppress("UNCHECKED_CAST")
fun function1(block: Any): (String) -> Unit = block as (String) -> Unit
