/*
 * Routes view input to the session: key events go to its input connection, and IME actions and
 * edit-command lists go to its callbacks.
 */
package ui.textinput

import android.view.KeyEvent

class TextInputHandler(val owner: TextInputSession) :InputEventListener{
    override fun onKeyEvent(event: KeyEvent) {
		owner.inputConnection.value.sendKeyEvent(event)
	}

    override fun onImeAction(i: Int) {
		owner.events.invoke(ImeActionEvent(i))
	}

    override fun onEditCommands(list: List<EditCommand>) {
		owner.compositionFlow.invoke(list)
	}
}
