/*
 * An open subclass of ResultUtils that adds no members.
 */
package sequence

import result.ResultUtils

public open class CoroutineBase : ResultUtils()
