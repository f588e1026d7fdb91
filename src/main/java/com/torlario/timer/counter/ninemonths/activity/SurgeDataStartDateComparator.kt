/*
 * Sorts HomeActivity.SurgeData by startDate in ascending order; a null date counts as
 * Date(Long.MIN_VALUE), so undated items come first.
 */
package com.torlario.timer.counter.ninemonths.activity

import java.util.Comparator
import java.util.Date

class SurgeDataStartDateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as HomeActivity.SurgeData).startDate ?: Date(Long.MIN_VALUE), (b as HomeActivity.SurgeData).startDate ?: Date(Long.MIN_VALUE))
}
