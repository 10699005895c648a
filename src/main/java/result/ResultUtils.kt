package result

/**
 * An empty open base: sequence.CoroutineBase extends it, and HitBuilders takes one (null) to pick
 * its constructor.
 */
public open class ResultUtils
