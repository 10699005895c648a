package ui.textinput

/**
 * An action the input method performed, by its EditorInfo IME_ACTION_* value.
 */
class ImeActionEvent(val action: Int)
