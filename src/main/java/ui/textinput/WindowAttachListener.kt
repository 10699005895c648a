/*
 * Registers the session's global layout listener on the root view's tree observer while the view
 * is attached, and removes it on detach.
 */
package ui.textinput

import android.view.View
import android.view.ViewTreeObserver

class WindowAttachListener(val holder: TextInputSession) : View.OnAttachStateChangeListener {
	override fun onViewAttachedToWindow(view: View) {
		view?.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(holder.layoutListener)
	}

	override fun onViewDetachedFromWindow(view: View) {
		view?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(holder.layoutListener)
	}
}
