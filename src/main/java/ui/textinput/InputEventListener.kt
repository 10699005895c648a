package ui.textinput

import android.view.KeyEvent

/**
 * Receives the events of a text input: key events, IME actions and edit commands.
 */
interface InputEventListener {
    fun onKeyEvent(event: KeyEvent)

    fun onImeAction(i: Int)

    fun onEditCommands(list: List<EditCommand>)
}
