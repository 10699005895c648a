/*
 * Holds the text content lambdas for the logs screen's buttons and dialog, and each one shows a
 * single string resource. As fields of one object, the same lambda instances are passed on every
 * recomposition.
 */
package app.logs

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.res.stringResource
import tv.zenriro.plugin.assistant.integration.R

internal object LogSingletons {

    /**
     * The RowScope receiver matches the content slot of Button and TextButton. The dialog's title
     * and text lambdas take no receiver.
     */
    val yesLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.str_yes))
    }

    val cancelLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.str_cancel))
    }

    val clearHistoryLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.str_clear_log_history))
    }

    val areYouSureLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.str_areyousure))
    }

    val refreshLogLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.log_refresh))
    }

    val shareLogLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.log_share))
    }

    val clearLogLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.log_clear))
    }
}
