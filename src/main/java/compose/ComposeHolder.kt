/*
 * Holds the content function, ContentLambda wrapped by g_2.D, in a mutable property.
 */
package compose

import x.g_2
import x.h_2

object ComposeHolder {

    var content: Function2<h_2, Int, Unit> =
        g_2.D(-985534269, false, ContentLambda)
}
