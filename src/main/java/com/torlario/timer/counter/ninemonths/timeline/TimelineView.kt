/*
 * The styles a timeline row's indicator and line can take, as TimelineAdapter reports them.
 */
package com.torlario.timer.counter.ninemonths.timeline

object TimelineView {

    enum class IndicatorStyle { Filled, Empty, Checked }

    enum class LineStyle { Normal, Dashed }
}
