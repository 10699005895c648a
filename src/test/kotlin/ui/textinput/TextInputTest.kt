/*
 * Checks that TextInputSession passes IME actions, edit commands and key events to its callbacks
 * and counts global layouts only while its view is attached, and that TextFieldValue clamps its
 * ranges to the text.
 */
package ui.textinput

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import speech.AnnotatedString
import speech.TextRange

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextInputTest {
    @Test
    fun sessionGetsKeyImeEditAndLayoutEvents() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()
        val view = View(activity).apply { isFocusable = true }
        val actions = mutableListOf<Int>()
        val edits = mutableListOf<List<EditCommand>>()
        val keys = mutableListOf<Int>()
        var layouts = 0
        val session = TextInputSession(view, { actions += it.action }, { edits += it }) { layouts++ }
        activity.setContentView(view)
        view.requestFocus()
        view.setOnKeyListener { _, code, _ -> keys += code; true }
        val handler = TextInputHandler(session)
        handler.onImeAction(EditorInfo.IME_ACTION_DONE)
        val edit = listOf(object : EditCommand {})
        handler.onEditCommands(edit)
        handler.onKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        // Idling runs anything the handler posted to the main looper before layouts is reset, so
        // only the two dispatches below are counted.
        shadowOf(Looper.getMainLooper()).idle()
        layouts = 0
        val observer = view.rootView.viewTreeObserver
        observer.dispatchOnGlobalLayout()
        (view.parent as ViewGroup).removeView(view)
        shadowOf(Looper.getMainLooper()).idle()
        // After the view is removed and the looper idled, this second global layout is expected
        // not to reach the session, leaving layouts at 1.
        observer.dispatchOnGlobalLayout()
        assertEquals(listOf(EditorInfo.IME_ACTION_DONE), actions)
        assertSame(edit, edits.single())
        assertEquals(listOf(KeyEvent.KEYCODE_A), keys)
        assertEquals(1, layouts)
    }

    @Test
    fun valueClampsSelectionAndCompositionToTheText() {
        // With a text length of 3, selection (-2, 9) clamps to (0, 3) and composition (1, 7)
        // clamps to (1, 3).
        val value = TextFieldValue("abc", TextRange(-2, 9), TextRange(1, 7))
        assertEquals(TextRange(0, 3), value.selection)
        assertEquals(TextRange(1, 3), value.composition)
        // Copying with the one-character text x clamps the selection to (0, 1).
        assertEquals(TextRange(0, 1), value.copy(AnnotatedString("x")).selection)
        // Values are compared after clamping, so different raw ranges that clamp to the same
        // result are equal.
        assertEquals(value, TextFieldValue("abc", TextRange(0, 5), TextRange(1, 4)))
    }
}
