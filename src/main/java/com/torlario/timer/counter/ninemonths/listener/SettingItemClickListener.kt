/*
 * Declares a callback that reports a setting row's position, toggle state and text.
 */
package com.torlario.timer.counter.ninemonths.listener

interface SettingItemClickListener {

    fun onItemClick(position: Int, isChecked: Boolean, item: String)
}
