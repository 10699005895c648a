package ui.textinput

/**
 * One edit of the text that an input method asks for.
 */
interface EditCommand
