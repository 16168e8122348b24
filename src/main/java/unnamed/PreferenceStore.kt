package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The app's key-value store, one SharedPreferences file; a value's type follows its default. */
class PreferenceStore(context: Context) {

    /**
     * The application context is used so that a store kept longer than an activity does not hold
     * on to it.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("honeypomelo", Context.MODE_PRIVATE)

    /** The stored value of the default's type, or the default when the key is absent. */
    operator fun get(key: String, default: Any): Any = when (default) {
        is Boolean -> prefs.getBoolean(key, default)
        is Int -> prefs.getInt(key, default)
        is Long -> prefs.getLong(key, default)
        is Float -> prefs.getFloat(key, default)
        else -> prefs.getString(key, default.toString()) ?: default.toString()
    }

    fun put(key: String, value: Any) {
        // The value's type picks the setter. Anything else, for example a Double 1.5, is stored as
        // the string "1.5".
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background, but get sees the new value at once.
        editor.apply()
    }

    fun clear() {
        // Removes every key in this file, whichever code wrote it.
        prefs.edit().clear().apply()
    }
}
