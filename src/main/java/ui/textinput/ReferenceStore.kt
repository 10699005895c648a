package ui.textinput

/**
 * What a ReferenceHolder belongs to.
 */
interface ReferenceStore
