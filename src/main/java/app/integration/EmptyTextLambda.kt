package app.integration

/**
 * Change callback that drops the new text.
 */
class EmptyTextLambda : (String) -> Unit {
    override fun invoke(text: String) {
    }

    companion object {
        @JvmField
        val INSTANCE: EmptyTextLambda = EmptyTextLambda()
    }
}
