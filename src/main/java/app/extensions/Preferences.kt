package app.extensions

import android.content.SharedPreferences
import app.preferences.Preference

/** A String kept under [key]; a removed value reads as [default]. */
fun SharedPreferences.string(key: String, default: String, onChange: ((String) -> Unit)?): Preference<String> =
    Preference(this, key, default, onChange, { name, fallback -> getString(name, fallback) ?: fallback }, SharedPreferences.Editor::putString)

/** A Boolean kept under [key]. */
fun SharedPreferences.boolean(key: String, default: Boolean = false, onChange: ((Boolean) -> Unit)? = null): Preference<Boolean> =
    Preference(this, key, default, onChange, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)
