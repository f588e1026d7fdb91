/*
 * Tells a timeline how to style each row: its indicator, its line and the line's padding.
 */
package com.torlario.timer.counter.ninemonths.timeline

interface TimelineAdapter {

    fun getIndicatorStyle(position: Int): TimelineView.IndicatorStyle

    fun getLineStyle(position: Int): TimelineView.LineStyle = TimelineView.LineStyle.Dashed

    /**
     * Null keeps the timeline's own padding.
     */
    fun getLinePadding(position: Int): Float? = null
}
