/*
 * Reads the "title" string from a j_2's b field through optString.
 */
package app.iap

import i2.b
import i2.j_2

object TitleSelector : Function1<j_2, String> {
    override fun invoke(p1: j_2): String {
        return p1.b.optString("title")
    }
}
