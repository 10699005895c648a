package app.logs

import x.s0_2

/**
 * Sets the given state flag to true.
 */
internal class EnableTask(
    val task: s0_2
) : Function0<Unit> {

    /**
     * Sets [task] to true.
     */
    override fun invoke() {
        // Always writes true; this task never clears the flag.
        task.setValue(true)
    }
}
