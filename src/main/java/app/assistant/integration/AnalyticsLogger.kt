/*
 * Routes analytics messages to the app log under tag "Analytics", at Error level when flagged,
 * otherwise Info.
 */
package app.assistant.integration

import logging.Log
import logging.Logger

object AnalyticsLogger : (Boolean, String, Throwable?) -> Unit {
    override fun invoke(isError: Boolean, message: String, throwable: Throwable?) {
        Log.log(if (isError) Logger.LogLevel.Error else Logger.LogLevel.Info, "Analytics", message, throwable)
    }

}
