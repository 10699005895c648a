/*
 * Backs delegated properties with SharedPreferences entries: each read fetches key through read,
 * falling back to default, and each write stores through write and then calls onChange.
 * IntPreference and LongPreference supply the Int and Long accessors.
 */
package app.preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * A value kept in [preferences] under [key] ([default] while unset). Setting it stores it and hands
 * the new value to [onChange].
 */
open class Preference<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val default: T,
    private val onChange: ((T) -> Unit)?,
    private val read: SharedPreferences.(String, T) -> T,
    private val write: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor,
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = preferences.read(key, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // apply() updates the in-memory store at once and writes to disk later, so onChange
        // already sees the new value on reads.
        preferences.edit().write(key, value).apply()
        onChange?.invoke(value)
    }
}

class IntPreference(preferences: SharedPreferences, key: String, default: Int, onChange: ((Int) -> Unit)?) :
    Preference<Int>(preferences, key, default, onChange, SharedPreferences::getInt, SharedPreferences.Editor::putInt)

class LongPreference(preferences: SharedPreferences, key: String, default: Long, onChange: ((Long) -> Unit)?) :
    Preference<Long>(preferences, key, default, onChange, SharedPreferences::getLong, SharedPreferences.Editor::putLong)
