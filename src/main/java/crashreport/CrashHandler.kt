/*
 * Reports an uncaught exception as a fatal exception hit by switching the tracker to the exception
 * dispatch policy and flushing unless dispatch is disabled. It then passes the crash on to the
 * default handler that was in place before this one.
 */
package crashreport

import analytics.AnalyticsTracker
import analytics.HitParams
import dispatch.DispatchPolicy

class CrashHandler(
    val tracker: AnalyticsTracker,
    val params: HitParams
) : Thread.UncaughtExceptionHandler {

    /**
     * This is read at construction, before UncaughtExceptionsBuilder.with installs this handler,
     * so it holds the handler being replaced.
     */
    val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val message = throwable.message
            tracker.dispatchMode = DispatchPolicy.EXCEPTION
            tracker.dispatcher.updateDispatchMode(DispatchPolicy.EXCEPTION)
            val hitBuilders = HitBuilders(params, null)
            val exB = HitBuilders.ExceptionBuilder(hitBuilders, throwable)
            exB.description = message
            exB.fatal = true
            tracker.track(exB.build())
            if (!tracker.dispatchDisabled) {
                tracker.dispatcher.flush()
            }
        } finally {
            defaultHandler?.let {
                if (it !== this) {
                    it.uncaughtException(thread, throwable)
                }
            }
        }
    }
}
