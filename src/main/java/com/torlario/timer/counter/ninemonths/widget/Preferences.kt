/*
 * The app's SharedPreferences store. Plain values are kept under their keys; a list is kept as one
 * JSON array string under its key, and an absent list reads as an empty one.
 */
package com.torlario.timer.counter.ninemonths.widget

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

class Preferences(context: Context?) {

    /**
     * context!! throws on null; the file is named after the package and is private to the app.
     */
    private val prefs: SharedPreferences =
        context!!.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // later get sees it.
        prefs.edit().putBoolean(key, value).apply()
    }

    /**
     * Null when the key is absent.
     */
    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun getListString(key: String): ArrayList<String> {
        // An absent key reads as the empty array "[]", so callers get an empty list they can add
        // to.
        val array = JSONArray(prefs.getString(key, "[]"))
        return ArrayList((0 until array.length()).map { array.getString(it) })
    }

    fun putListString(key: String, list: ArrayList<String>) {
        prefs.edit().putString(key, JSONArray(list).toString()).apply()
    }

    /**
     * Same storage as getListString; HomeActivity keeps the surge start and stop stamps through
     * this pair.
     */
    fun getAudioList(key: String): ArrayList<String> = getListString(key)

    fun putAudioList(key: String, list: ArrayList<String>) = putListString(key, list)

    fun getListInt(key: String): ArrayList<Int> {
        val array = JSONArray(prefs.getString(key, "[]"))
        // getInt converts each element, and JSONException is thrown for an element that is not
        // numeric.
        return ArrayList((0 until array.length()).map { array.getInt(it) })
    }

    fun putListInt(key: String, list: ArrayList<Int>) {
        // Stored as e.g. [40,50]; each write replaces the whole list, so appending means read, add
        // and write back, as stopSurge does.
        prefs.edit().putString(key, JSONArray(list).toString()).apply()
    }
}
