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
        anim: i_2, idx: Int, keyDown: h_2, keyCode: Int
    ) {
        var r4 = keyCode
        // When bits 1 to 3 of keyCode are clear, r4 gets 4 or 2 from keyDown.D(anim).
        if ((keyCode and 0xe) == 0) {
            r4 = r4 or if (keyDown.D(anim)) 4 else 2
        }
        if ((keyCode and 0x70) == 0) {
            r4 = r4 or if (keyDown.x(idx)) 32 else 16
        }

        if (((r4 and 731) xor 146) == 0 && keyDown.k()) {
            keyDown.i()
        } else {
            // idx must be below items.size, or this throws.
            val task: LogEntry = items[idx]
            var flags = r4 and 0xe
            if ((flags and 112) == 0) {
                flags = flags or if (keyDown.D(task)) 32 else 16
            }
            if (((flags and 721) xor 144) == 0 && keyDown.k()) {
                keyDown.i()
            } else {
                LogEntryRow(task, keyDown, (flags shr 3) and 14)
                o0_2.a(null, 0, 0.0f, 0.0f, keyDown, 0, 15)
            }
        }
    }
}
