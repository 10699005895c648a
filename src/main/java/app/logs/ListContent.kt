package app.logs

import app.logs.model.LogEntry
import o.y_2
import x.e2_2
import x.g_2

/**
 * App log list content.
 */
internal class ListContent(val list: e2_2<List<LogEntry>>) : Function1<y_2, Unit> {

    /**
     * Build area with application log lines.
     */
    override fun invoke(scope: y_2) {

        val logs = list.value
        // The item count is logs.size, so every index given to ListItemContent is in range.
        scope.c(logs.size, null, g_2.D(-985537599, true,
            ListItemContent(logs)
        ))
    }
}
