/*
 * Sorts CommonVideoResponse.Record items in ascending order of fields.ID.value.
 */
package com.torlario.timer.counter.ninemonths.activity

import com.torlario.timer.counter.ninemonths.Api.CommonVideoResponse
import java.util.Comparator

class CommonVideoRecordIdComparator : Comparator<CommonVideoResponse.Record> {
    override fun compare(a: CommonVideoResponse.Record, b: CommonVideoResponse.Record): Int = compareValues(a.fields.ID.value, b.fields.ID.value)
}
