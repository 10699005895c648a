package result

/**
 * Base type with no members: CoroutineBase extends it, HitBuilders takes it as a marker argument.
 */
public open class ResultUtils
