/*
 * Declares a callback that reports the tapped position of a history item.
 */
package com.torlario.timer.counter.ninemonths.listener

interface HistoryItemClickListener {
    fun onItemClick(position: Int)

}
