/*
 * Carries an IOException as an unchecked exception; ioError starts equal to initialError but can
 * be reassigned.
 */
package net.soltezo

import java.io.IOException

class IoWrapperException(val initialError: IOException) : RuntimeException(initialError) {
    var ioError: IOException = initialError
}
