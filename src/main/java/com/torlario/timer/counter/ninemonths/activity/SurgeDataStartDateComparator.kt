/*
 * Sorts HomeActivity.SurgeData by startDate in ascending order; a null date counts as
 * Date(Long.MIN_VALUE), so undated items come first.
 */
package com.torlario.timer.counter.ninemonths.activity

import java.util.Comparator
import java.util.Date

class SurgeDataStartDateComparator : Comparator<HomeActivity.SurgeData> {
    override fun compare(a: HomeActivity.SurgeData, b: HomeActivity.SurgeData): Int = compareValues(a.startDate ?: Date(Long.MIN_VALUE), b.startDate ?: Date(Long.MIN_VALUE))
}
