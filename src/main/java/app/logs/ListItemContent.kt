package app.logs

import app.logs.model.LogEntry
import app.logs.ui.LogEntryRow
import o.i_2
import t.o0_2
import x.h_2

/**
 * Log list item content.
 *
 * @param items Log entries.
 */
internal class ListItemContent (val items: List<LogEntry>) : Function4<i_2, Int, h_2, Int, Unit> {

    override fun invoke(
        itemScope: i_2, index: Int, composer: h_2, changed: Int
    ) {
        var dirty = changed
        // When bits 1 to 3 of changed are clear, dirty gets 4 or 2 from composer.D(itemScope).
        if ((changed and 0xe) == 0) {
            dirty = dirty or if (composer.D(itemScope)) 4 else 2
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.x(index)) 32 else 16
        }

        if (((dirty and 731) xor 146) == 0 && composer.k()) {
            composer.i()
        } else {
            // index must be below items.size, or this throws.
            val entry: LogEntry = items[index]
            var flags = dirty and 0xe
            if ((flags and 112) == 0) {
                flags = flags or if (composer.D(entry)) 32 else 16
            }
            if (((flags and 721) xor 144) == 0 && composer.k()) {
                composer.i()
            } else {
                LogEntryRow(entry, composer, (flags shr 3) and 14)
                o0_2.a(null, 0, 0.0f, 0.0f, composer, 0, 15)
            }
        }
    }
}
