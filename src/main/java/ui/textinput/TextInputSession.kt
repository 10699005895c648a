package ui.textinput

import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.BaseInputConnection

/**
 * A text input session on a view. Key events go to the view through a BaseInputConnection made on
 * first use, IME actions to events, edit commands to compositionFlow; layoutListener is on the view's
 * window while the view is attached.
 */
class TextInputSession(
    val view: View,
    val events: (ImeActionEvent) -> Unit,
    val compositionFlow: (List<EditCommand>) -> Unit,
    val layoutListener: ViewTreeObserver.OnGlobalLayoutListener,
) {
    val inputConnection: Lazy<BaseInputConnection> = lazy(LazyThreadSafetyMode.NONE, InputConnectionFactory(this))

    init {
        view.addOnAttachStateChangeListener(WindowAttachListener(this))
    }
}
