/*
 * Displays a timeline of recorded entries, newest first. The caller fills the durations through
 * addAll. onCreateViewHolder then loads the start and stop timestamp lists from Preferences, and
 * onBindViewHolder passes all the lists to the holder. The holder writes each row's duration, its
 * stored clock time and the gap to the next row. removeItem deletes one index from all three lists
 * and from the stored clock times and saves them back in oldest-first order, so the lists must
 * stay aligned by index.
 */
package com.torlario.timer.counter.ninemonths.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.icu.text.DecimalFormat
import android.icu.text.SimpleDateFormat
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.listener.HistoryItemClickListener
import com.torlario.timer.counter.ninemonths.timeline.TimelineAdapter
import com.torlario.timer.counter.ninemonths.timeline.TimelineView
import com.torlario.timer.counter.ninemonths.widget.Preferences

import java.util.Locale

/**
 * Also implements TimelineAdapter, whose style callbacks below tell TimelineView how to draw each
 * row's indicator and line.
 */
class HistoryAdapter(
    private var historyActivity: Context,
    private val listener: HistoryItemClickListener
) :
    RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>(), TimelineAdapter {

    private lateinit var context: Context
    /**
     * Durations in the order given to addAll. Its size alone sets the row count, so the timestamp
     * lists must hold at least as many entries.
     */
    private val timeD = ArrayList<Int>()

    var startTimeList = ArrayList<String>()
    var stopTimeList = ArrayList<String>()

    lateinit var pref: Preferences

    companion object {
        var minuteSecArray = ArrayList<String>()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_history_adapter_item, parent, false)
        // context and pref are first set here, not in the constructor, so binding and removeItem
        // depend on a holder having been created.
        context = historyActivity
        pref = Preferences(context)
        // The lists are replaced only when both stored lists are non-empty; otherwise the previous
        // lists, empty at first, stay in use.
        if (pref.getAudioList("start_time") != null && !pref.getAudioList("start_time").isNullOrEmpty() && pref.getAudioList(
                "stop_time"
            ) != null && !pref.getAudioList("stop_time").isNullOrEmpty()
        ) {

            // Stored lists are oldest first; the list shows newest first
            if (pref.getAudioList("start_time")!!.size > 1 && pref.getAudioList("stop_time")!!.size > 1) {
                // Kotlin's reversed() builds a new mutable list only for two or more elements, so
                // the ArrayList cast is done only then. For example, stored [a, b, c] becomes [c,
                // b, a]. Single entries are used as stored.
                startTimeList =
                    pref.getAudioList("start_time")!!.reversed() as ArrayList<String>
                stopTimeList =
                    pref.getAudioList("stop_time")!!.reversed() as ArrayList<String>
            } else {
                startTimeList = pref.getAudioList("start_time")!!
                stopTimeList = pref.getAudioList("stop_time")!!
            }
        }

        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(position, timeD, listener, pref, startTimeList, stopTimeList, context)
    }

    override fun getItemCount(): Int {
        return timeD.size
    }

    override fun getIndicatorStyle(position: Int): TimelineView.IndicatorStyle {
        return TimelineView.IndicatorStyle.Filled
    }

    fun addAll(timeDiff: ArrayList<Int>) {
        timeD.addAll(timeDiff)

    }

    /**
     * Only an empty timeD is guarded, so position must be valid in all three lists. The lists are
     * reversed back before saving. For example, displayed [c, b, a] with index 1 removed is saved
     * as [a, c].
     */
    fun removeItem(position: Int) {
        if (timeD.size > 0) {
            timeD.removeAt(position)
            startTimeList.removeAt(position)
            stopTimeList.removeAt(position)
            val clockTimes = pref.getListString("current_date_time")
            clockTimes.removeAt(clockTimes.size - 1 - position)
            pref.putListString("current_date_time", clockTimes)

            if (timeD.size > 1) {
                pref.putListInt("time_difference", timeD.reversed() as ArrayList<Int>)
                pref.putAudioList("start_time", startTimeList.reversed() as ArrayList<String>)
                pref.putAudioList("stop_time", stopTimeList.reversed() as ArrayList<String>)
            } else {
                pref.putListInt("time_difference", timeD)
                pref.putAudioList("start_time", startTimeList)
                pref.putAudioList("stop_time", stopTimeList)
            }

            notifyDataSetChanged()
            notifyItemRangeChanged(position, timeD.size)
        }
    }

    override fun getLineStyle(position: Int): TimelineView.LineStyle {
        // Rows from index 2 on get a normal line with zero padding, while rows 0 and 1 keep the
        // TimelineAdapter defaults.
        if (position > 1) {
            return TimelineView.LineStyle.Normal
        }
        return super.getLineStyle(position)
    }

    override fun getLinePadding(position: Int): Float? {
        if (position > 1) {
            // Zero dp converts to zero pixels at any density.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0f,
                Resources.getSystem().displayMetrics
            )
        }
        return super.getLinePadding(position)
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var currDateTime = ArrayList<String>()
        private val topLine: View = itemView.findViewById(R.id.view111)
        private val bottomLine: View = itemView.findViewById(R.id.view222)
        private val tvSeconds: AppCompatTextView = itemView.findViewById(R.id.tvSeconds)
        private val tvTotalSeconds: AppCompatTextView = itemView.findViewById(R.id.tvTotalSeconds)
        private val tvTime: AppCompatTextView = itemView.findViewById(R.id.tvTime)

        @SuppressLint("SimpleDateFormat")
        @RequiresApi(Build.VERSION_CODES.N)
        fun bind(
            position: Int,
            timeD: java.util.ArrayList<Int>,
            listener: HistoryItemClickListener,
            pref: Preferences,
            startTimeList: java.util.ArrayList<String>,
            stopTimeList: java.util.ArrayList<String>,
            context: Context
        ) {
            // Each holder stays tied to its row. The INVISIBLE settings below are never reset to
            // VISIBLE, so they cannot carry over to another row.
            setIsRecyclable(false)

            // Values of 0 and 1 both take the singular label.
            if (timeD[position] > 1) {
                tvSeconds.text = timeD[position].toString() + " " + context.resources.getString(R.string.seconds)
            } else {
                tvSeconds.text = timeD[position].toString() + " " + context.resources.getString(R.string.second)
            }

            // topLine is hidden on the first row and bottomLine on the last. A single row hides
            // both.
            if (timeD.size == 1) {
                if (position == 0) {
                    topLine.visibility = View.INVISIBLE
                    bottomLine.visibility = View.INVISIBLE
                }
            } else {
                if (position == 0) {
                    topLine.visibility = View.INVISIBLE
                }
                if (position == timeD.size - 1) {
                    bottomLine.visibility = View.INVISIBLE
                }
            }

            // The stored times are oldest first. With more than one entry they are reversed to
            // match the rows, so stored [a, b, c] shows c on row 0. The am/pm markers are
            // uppercased for display.
            if (pref.getListString("current_date_time") != null && !pref.getListString("current_date_time")
                    .isNullOrEmpty()
            ) {
                currDateTime = pref.getListString("current_date_time")!!

                val size = currDateTime.size
                for (i in 0 until size) {
                    if (currDateTime.size > 1) {
                        tvTime.text =
                            currDateTime.reversed()[position].replace("pm", "PM")
                                .replace("am", "AM")
                    } else {
                        tvTime.text = currDateTime[position].replace("pm", "PM")
                            .replace("am", "AM")
                    }
                }
            }
            // The last row has no following entry, so its gap text is hidden.
            if (position == timeD.lastIndex) {
                tvTotalSeconds.visibility = View.GONE
            } else {
                tvTotalSeconds.visibility = View.VISIBLE
                itemDifference(position, startTimeList, stopTimeList, pref, context)
            }

            // Reports the position captured at bind time, not a value looked up at click time.
            itemView.setOnClickListener {
                listener.onItemClick(position)
            }
        }

        @RequiresApi(Build.VERSION_CODES.N)
        private fun itemDifference(
            position: Int,
            startTimeList: ArrayList<String>,
            stopTimeList: ArrayList<String>,
            pref: Preferences,
            context: Context
        ) {
            // Computes the gap from the next row's stop to this row's start. Since rows are newest
            // first, row position+1 is the earlier entry.
            try {
                println("========= Skipping invalid stopTimeList: ${stopTimeList.size}")

                // An index that leaves stopTimeList[position + 1] out of range throws, and the
                // catch below absorbs it.
                if (position < 0 || position > stopTimeList.size) {
                    println("========= Skipping invalid index: $position")
                    return
                }

                val start = startTimeList[position]
                val previousStop = stopTimeList[position + 1]

                // The stored strings must match this pattern exactly; any that fails to parse
                // throws and is swallowed.
                val simpleDateFormat =
                    SimpleDateFormat(
                        "dd-MM-yyyy HH:mm:ss",
                        Locale.ENGLISH
                    )
                val startDate = simpleDateFormat.parse(start)
                val previousStopDate = simpleDateFormat.parse(previousStop)

                // Example on the same day: a start of 10:05:30 and a next stop of 10:02:10 give
                // 200000 ms. That splits into 0 h, 3 min and 20 s and shows "03:20 minutes".
                val difference: Long = startDate.time - previousStopDate.time
                // Integer division splits the milliseconds. For example, 3725000 gives 1 hour,
                // then 125000 % ... leaves 2 minutes, and 5000 leaves 5 seconds.
                val hours = difference / (1000 * 60 * 60)
                val min = (difference % (1000 * 60 * 60)) / (1000 * 60)
                val sec = (difference % (1000 * 60)) / 1000
                // Pads each part to two digits, so 5 prints as "05".
                val twoDigits = DecimalFormat("00")

                // The label follows the largest non-zero unit. If stop is later than start, every
                // part is negative, and the seconds branch shows the negative count.
                if (hours > 0) {
                    tvTotalSeconds.text = "${twoDigits.format(hours)}:${twoDigits.format(min)}:${twoDigits.format(sec)} Hour"
                } else if (min > 0) {
                    if (min > 1) {
                        tvTotalSeconds.text =
                            "${twoDigits.format(min)}:${twoDigits.format(sec)} ${context.resources.getString(R.string.minutes)}"
                    } else {
                        tvTotalSeconds.text =
                            "${twoDigits.format(min)}:${twoDigits.format(sec)} ${context.resources.getString(R.string.minute)}"
                    }
                } else {
                    if (sec > 1) {
                        tvTotalSeconds.text =
                            twoDigits.format(sec) + " ${context.resources.getString(R.string.seconds)}"
                    } else {
                        tvTotalSeconds.text =
                            twoDigits.format(sec) + " ${context.resources.getString(R.string.second)}"
                    }
                }

            } catch (e: Exception) {
                // The exception becomes a string that is discarded, so tvTotalSeconds keeps
                // whatever text it showed before.
                e.toString()
            }
        }
    }
}
