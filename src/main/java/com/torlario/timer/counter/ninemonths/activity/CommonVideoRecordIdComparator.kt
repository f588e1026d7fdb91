/*
 * Sorts CommonVideoResponse.Record items in ascending order of fields.ID.value. Every element must
 * be a Record, or the cast throws ClassCastException.
 */
package com.torlario.timer.counter.ninemonths.activity

import com.torlario.timer.counter.ninemonths.Api.CommonVideoResponse
import java.util.Comparator

class CommonVideoRecordIdComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as CommonVideoResponse.Record).fields.ID.value, (b as CommonVideoResponse.Record).fields.ID.value)
}
