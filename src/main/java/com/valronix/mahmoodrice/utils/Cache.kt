/*
 * Wraps the app's default shared preferences in typed helpers. The language property writes itself
 * back on every assignment. The reified set and get methods choose the matching SharedPreferences
 * call from the value's runtime type or from the requested class.
 */
package com.valronix.mahmoodrice.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import java.util.Locale

import kotlin.properties.Delegates

class Cache(context: Context) {

    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Starts from the stored language and falls back to the device locale's language code. That
     * fallback is only saved once something assigns the property.
     */
    var language: String by Delegates.observable(
        preferences.getString("language", null) ?: Locale.getDefault().language
    ) { _, _, newValue ->
        preferences.edit {
            putString("language", newValue)
        }
    }

    /**
     * Types not listed are ignored. A set is stored only when its first element is a String, so an
     * empty set is never written.
     */
    inline fun <reified T : Any> set(key: String, value: T) {
        when (value) {
            is String -> preferences.edit { putString(key, value) }
            is Int -> preferences.edit { putInt(key, value) }
            is Long -> preferences.edit { putLong(key, value) }
            is Float -> preferences.edit { putFloat(key, value) }
            is Boolean -> preferences.edit { putBoolean(key, value) }
            is Set<*> -> {
                // In sets, all elements are of the same type so it's enough to
                // check for just first element
                if (value.firstOrNull() is String)
                    preferences.edit { putStringSet(key, value as Set<String>) }
            }
        }
    }

    /**
     * For Int, Long, Float and Boolean, contains is checked first, so a missing key gives null
     * rather than the 0 or false default.
     */
    inline fun <reified T : Any> get(key: String): T? {
        return when (T::class) {
            String::class -> preferences.getString(key, null) as T?
            Int::class -> if (preferences.contains(key)) preferences.getInt(key, 0) as T else null
            Long::class -> if (preferences.contains(key)) preferences.getLong(key, 0L) as T else null
            Float::class -> if (preferences.contains(key)) preferences.getFloat(key, 0f) as T else null
            Boolean::class -> if (preferences.contains(key)) preferences.getBoolean(
                key,
                false
            ) as T else null
            Set::class -> if (preferences.contains(key)) preferences.getStringSet(
                key,
                null
            ) as T else null
            else -> null
        }
    }

    /**
     * Reads the stored value directly, so the locale fallback of language does not count as
     * configured.
     */
    fun isLanguageConfigured() = !preferences.getString("language", null).isNullOrBlank()

}
