/*
 * Builds analytics hits as HitParams. A HitBuilders holds base params, and each nested builder
 * passes them to a new HitParams in build before adding its own fields. ExceptionBuilder and
 * EventBuilder both fill the e_c, e_a, e_n and e_v keys. UncaughtExceptionsBuilder instead
 * installs a CrashHandler that later builds exception hits from the same base params when a crash
 * happens.
 */
package crashreport

import analytics.AnalyticsTracker
import analytics.HitParams
import result.ResultUtils
import text.TextBuilder

open class HitBuilders private constructor(val params: HitParams) {
    // Ignores the given params and starts from empty ones.
    constructor(params: HitParams?, flags: Int) : this(HitParams())
    /**
     * A null params falls back to an empty HitParams, and the marker argument is not used.
     */
    constructor(params: HitParams?, marker: ResultUtils?) : this(params ?: HitParams())

    fun event(category: String, action: String) = EventBuilder(this, category, action)

    fun uncaughtExceptions() = UncaughtExceptionsBuilder(this)

    abstract class HitBuilderBase(outer: HitBuilders) {
        val params: HitParams = outer.params
    }

    class ExceptionBuilder(
        outer: HitBuilders,
        val throwable: Throwable
    ) : HitBuilderBase(outer) {
        var description: String? = null
        var fatal = false

        fun build(): HitParams {
            val location = try {
                val element = throwable.stackTrace[0]
                "at ${element.className}.${element.methodName} (:${element.lineNumber})"
            } catch (e: Exception) {
                throwable.javaClass.name
            }
            // For a fatal crash at that frame with description "boom", this gives
            // "exception/fatal/at Foo.bar (:12)/boom".
            val hitString = TextBuilder.of("exception/")
                .append(if (fatal) "fatal/" else "")
                .append(location)
                .append('/')
                .append(description)
                .toString()
            val hitParams = HitParams(params)
            hitParams.put("action_name", hitString)
            hitParams.put("e_c", "Exception")
            hitParams.put("e_a", location)
            hitParams.put("e_n", description)
            // Fatal hits send "1" and the rest send "0", the same flag that adds "fatal/" to
            // action_name.
            hitParams.put("e_v", (if (fatal) 1 else 0).toString())
            return hitParams
        }
    }

    class EventBuilder(
        outer: HitBuilders,
        val category: String,
        val action: String
    ) : HitBuilderBase(outer) {
        private var name: String? = null
        private var value: Float? = null

        fun name(name: String) = apply { this.name = name }

        fun value(value: Float) = apply { this.value = value }

        fun build(): HitParams {
            val hitParams = HitParams(params)
            hitParams.put("e_c", category)
            hitParams.put("e_a", action)
            hitParams.put("e_n", name)
            // An unset value passes null for e_v, just as an unset name does for e_n.
            hitParams.put("e_v", value?.toString())
            return hitParams
        }
    }

    class UncaughtExceptionsBuilder(outer: HitBuilders) : HitBuilderBase(outer) {
        /** Installs a CrashHandler reporting to [tracker]; the handler it replaces still gets each crash. */
        fun with(tracker: AnalyticsTracker): CrashHandler {
            val handler = CrashHandler(tracker, params)
            // The handler must be built before this call, because CrashHandler reads the current
            // default while it is constructed.
            Thread.setDefaultUncaughtExceptionHandler(handler)
            return handler
        }
    }

    companion object {
        /** Starts the hits of one report from empty params. */
        @JvmStatic
        fun track(): HitBuilders = HitBuilders(null, null)
    }
}
