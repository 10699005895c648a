/*
 * Builds a new BaseInputConnection over the session's view, with fullEditor false, on each invoke.
 */
package ui.textinput

import android.view.inputmethod.BaseInputConnection
import kotlin.jvm.internal.Lambda

class InputConnectionFactory(val owner: TextInputSession) : Lambda<BaseInputConnection>(0), () -> BaseInputConnection {
	override fun invoke(): BaseInputConnection =
		BaseInputConnection(owner.view, false)
}
