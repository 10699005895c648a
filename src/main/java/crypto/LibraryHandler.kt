package crypto

import android.content.Context

/** What the native crypto library calls back into: the application implements it. */
interface LibraryHandler {
    fun onLoaded()
    fun showToast(message: String)
    fun log(isError: Boolean, message: String)
    fun getContext(): Context
    fun init(status: Int)
}
