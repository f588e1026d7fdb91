/*
 * Shows the stored surge history: a list of per-surge time values, a summary of the latest value
 * and the count, and two live counters for the time since the first and since the most recent
 * stored stop time. onCreate wires the views, builds the list adapter and fills it from the
 * "time_difference" preference list. It then starts one-second Handler loops that re-read the
 * "stop_time" list on every tick, so new entries show without reopening the screen. Clearing
 * everything, deleting one entry through the adapter's click callback and sharing a screenshot all
 * read the same three preference lists: "start_time", "stop_time" and "time_difference". Each
 * delete asks for confirmation in a dialog before it touches stored data.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.adapter.HistoryAdapter
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity
import com.torlario.timer.counter.ninemonths.listener.HistoryItemClickListener
import com.torlario.timer.counter.ninemonths.widget.Constants

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HistoryActivity : BaseActivity() {

    private var tag = HistoryActivity::class.java.simpleName
    private lateinit var historyAdapter: HistoryAdapter
    /**
     * Overwritten from the "stop_time" preference on each tick of runTimer. Its last entry is the
     * reference point for the time since the latest surge.
     */
    var stopTimeList = ArrayList<String>()
    /**
     * Overwritten on each tick of getFirstSurgeStopTime. Entry 0 is the reference point for the
     * time since the first surge.
     */
    var firstSurgeStopTimeList = ArrayList<String>()

    private lateinit var ivBack: ImageView
    private lateinit var ivShare: ImageView
    private lateinit var ivHypno: CircleImageView
    private lateinit var tvClearAll: AppCompatTextView
    private lateinit var rvSound: RecyclerView
    private lateinit var nsvScreen: NestedScrollView
    private lateinit var ll1: LinearLayout
    private lateinit var ll2: LinearLayout
    private lateinit var ivOpen: ImageView
    /**
     * Kept as fields so the ivOpen listener can compare the current image against these exact
     * instances.
     */
    private lateinit var down: Drawable
    private lateinit var up: Drawable
    /**
     * Copy of the "time_difference" list. Its last element is shown as the latest surge value and
     * its size as the total count.
     */
    private var timeDiff: ArrayList<Int> = ArrayList()
    private lateinit var tvLastSurgeValue: AppCompatTextView
    private lateinit var tvTotalSurgeValue: AppCompatTextView
    private lateinit var tvTimeSinceLastSurge: AppCompatTextView
    private lateinit var tvTimeSinceFirstSurge: AppCompatTextView
    private lateinit var tvLabel: AppCompatTextView
    private lateinit var tvLastLAbel: AppCompatTextView
    private lateinit var seconds: AppCompatTextView
    private lateinit var tvSeconds: AppCompatTextView
    /**
     * Runs both one-second counters; onDestroy removes them.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        setLanguage()

        // A transparent status bar with the fullscreen layout flag lets the content draw behind
        // the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT

        // findViews must run before initRecyclerView, which needs rvSound. Both must run before
        // the preference reads below, which write into the adapter and the text views.
        findViews()
        initRecyclerView()

        down = ContextCompat.getDrawable(this, R.drawable.ic_arrow_down)!!
        up = ContextCompat.getDrawable(this, R.drawable.ic_arrow_up)!!

        // The list is stored oldest first, so it is reversed to put the newest entry at the top.
        // For example, [40, 55, 62] shows as 62, 55, 40, while the summary shows 62 as the last
        // value and 3 as the total.
        if (pref.getListInt("time_difference") != null && pref.getListInt("time_difference").size > 0) {
            timeDiff = pref.getListInt("time_difference")
            tvLastSurgeValue.text = timeDiff[timeDiff.size - 1].toString()
            tvTotalSurgeValue.text = timeDiff.size.toString()

            if (timeDiff.size > 1) {
                historyAdapter.addAll(ArrayList(timeDiff.reversed()))
            } else {
                // A single entry needs no reversal.
                historyAdapter.addAll(timeDiff)
            }
            historyAdapter.notifyDataSetChanged()
        }

        // The last-surge counter runs only while the "stopwatch" flag is set and at least one stop
        // time exists. Constants.SECOND is reset to zero before it starts.
        if (pref.getBoolean("stopwatch", false) && pref.getAudioList("stop_time") != null && pref.getAudioList("stop_time").size > 0) {
            Constants.SECOND = 0
            runTimer()
        }
        // The first-surge counter starts whenever any stop time exists, whatever the stopwatch
        // flag says.
        if (pref.getAudioList("stop_time") != null && pref.getAudioList("stop_time").size > 0) {
            getFirstSurgeStopTime()
        }
    }

    /**
     * Posts a Runnable that reposts itself every 1000 ms. Each tick measures the time from the
     * earliest stored stop time to now and shows it in the largest whole unit, with a
     * quarter-fraction suffix.
     */
    private fun getFirstSurgeStopTime() {
        handler.post(object : Runnable {
            override fun run() {
                firstSurgeStopTimeList = pref.getAudioList("stop_time")
                if (firstSurgeStopTimeList.size > 0) {
                    val calendar: Calendar = Calendar.getInstance()
                    // The current time is formatted and parsed with the same pattern as the stored
                    // strings, so both sides lose the same precision before the subtraction.
                    val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                    val currentDate: Date = sdf.parse(sdf.format(calendar.time))
                    val firstStopDate: Date = sdf.parse(firstSurgeStopTimeList[0])
                    val diff: Long = currentDate.time - firstStopDate.time
                    // The same millisecond difference feeds both shared values, cut to whole
                    // minutes and to whole seconds before it is narrowed to Int. For example,
                    // 150000 ms gives MINUTE 2, TOTAL_SECONDS 150 and HOURS 0.
                    Constants.MINUTE = (diff / 60000).toInt()
                    Constants.TOTAL_SECONDS = (diff / 1000).toInt()

                    Constants.HOURS = Constants.MINUTE / 60
                    var unit = 0

                    // Remainder of the larger unit is shown as a quarter fraction
                    val units: String
                    val unitText: String
                    if (Constants.HOURS > 0) {
                        unit = Constants.HOURS
                        // leftOver is the minutes past the whole hour, 0 to 59. For example, 95
                        // minutes gives HOURS 1 and leftOver 35, so the display is "01" with "1/2"
                        // and the hours label.
                        val leftOver = Constants.MINUTE - Constants.HOURS * 60
                        when (leftOver) {
                            in 0..15 -> {
                                units = ""
                            }
                            in 16..30 -> {
                                units = "1/4"
                            }
                            in 31..45 -> {
                                units = "1/2"
                            }
                            else -> {
                                units = "3/4"
                            }
                        }
                        unitText = resources.getString(R.string.in_hours)
                    } else {
                        if (Constants.MINUTE > 0) {
                            unit = Constants.MINUTE
                            // leftOver is the seconds past the whole minute. Continuing the 150 s
                            // example, leftOver is 30, so the display is "02" with "1/4" and the
                            // minutes label.
                            val leftOver = Constants.TOTAL_SECONDS - Constants.MINUTE * 60
                            when (leftOver) {
                                in 0..15 -> {
                                    units = ""
                                }
                                in 16..30 -> {
                                    units = "1/4"
                                }
                                in 31..45 -> {
                                    units = "1/2"
                                }
                                else -> {
                                    units = "3/4"
                                }
                            }
                            unitText = resources.getString(R.string.in_minutes)
                        } else {
                            // Under one minute, the raw seconds are shown with no fraction.
                            unit = Constants.TOTAL_SECONDS
                            units = ""
                            unitText = resources.getString(R.string.in_second)
                        }
                    }
                    // %02d pads to two digits, so 7 becomes "07". Locale.ENGLISH keeps ASCII
                    // digits whatever the app language is.
                    tvTimeSinceFirstSurge.text = String.format(Locale.ENGLISH, "%02d", unit)
                    seconds.text = units
                    tvLabel.text = unitText
                } else {
                    tvTimeSinceFirstSurge.text = "00"
                    seconds.text = ""
                    tvLabel.text = resources.getString(R.string.in_second)
                }
                // Reposting from inside run keeps the one-second loop going.
                handler.postDelayed(this, 1000)
            }
        })
    }

    /**
     * The same one-second polling loop as getFirstSurgeStopTime, but measured from the latest stop
     * time and using local variables instead of the shared Constants values.
     */
    private fun runTimer() {
        handler.post(object : Runnable {
            override fun run() {
                stopTimeList = pref.getAudioList("stop_time")
                if (stopTimeList.size > 0) {

                    val calendar: Calendar = Calendar.getInstance()
                    val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                    val currentDate: Date = sdf.parse(sdf.format(calendar.time))
                    val lastStopDate: Date = sdf.parse(stopTimeList[stopTimeList.size - 1])
                    val diff: Long = currentDate.time - lastStopDate.time
                    // The same difference is reduced twice, before it is narrowed to Int:
                    // minutes to whole minutes and second to whole seconds. second is later
                    // overwritten with whatever number is to be shown.
                    var minutes = (diff / 60000).toInt()
                    var second = (diff / 1000).toInt()
                    val unitText: String
                    val hours = minutes / 60

                    // Remainder of the larger unit is shown as a quarter fraction
                    val leftOver: Int
                    var displaySecond = ""
                    if (hours > 0) {
                        leftOver = minutes - hours * 60
                        // In the hours case the number shown is the hour count. For example, 130
                        // minutes shows "02" with leftOver 10, so no fraction is added.
                        second = hours
                        when (leftOver) {
                            in 0..15 -> {
                                displaySecond = ""
                            }
                            in 16..30 -> {
                                displaySecond = "1/4"
                            }
                            in 31..45 -> {
                                displaySecond = "1/2"
                            }
                            else -> {
                                displaySecond = "3/4"
                            }
                        }
                        unitText = resources.getString(R.string.in_hours)
                    } else if (minutes > 0) {
                        // This must run before second is replaced with minutes below, because
                        // it needs the total seconds. For example, 200 s gives minutes 3 and
                        // leftOver 20, shown as "03" with "1/4".
                        leftOver = second - minutes * 60
                        when (leftOver) {
                            in 0..15 -> {
                                displaySecond = ""
                            }
                            in 16..30 -> {
                                displaySecond = "1/4"
                            }
                            in 31..45 -> {
                                displaySecond = "1/2"
                            }
                            else -> {
                                displaySecond = "3/4"
                            }
                        }
                        second = minutes
                        unitText = resources.getString(R.string.in_minutes)
                    } else {
                        // Below one minute, second still holds whole seconds and displaySecond
                        // stays empty.
                        unitText = resources.getString(R.string.in_second)
                    }
                    tvTimeSinceLastSurge.text = String.format(Locale.ENGLISH, "%02d", second)
                    tvSeconds.text = displaySecond
                    tvLastLAbel.text = unitText
                } else {
                    tvTimeSinceLastSurge.text = "00"
                    tvSeconds.text = ""
                    tvLastLAbel.text = resources.getString(R.string.in_second)
                }
                handler.postDelayed(this, 1000)
            }
        })
    }

    /**
     * Creates a fresh adapter on each call. The clear-all action calls this again to drop every
     * row from the list at once.
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvSound.layoutManager = layoutManager
        // The adapter gets the activity's listener, through which a row click comes back to
        // removeItem with its position.
        historyAdapter = HistoryAdapter(this, listener)
        rvSound.adapter = historyAdapter
    }

    private fun findViews() {
        ivHypno = findViewById(R.id.ivHypno)
        tvClearAll = findViewById(R.id.tvClearAll)
        rvSound = findViewById(R.id.rvSound)
        ivBack = findViewById(R.id.ivBack)
        ivShare = findViewById(R.id.ivShare)
        ll1 = findViewById(R.id.ll1)
        ll2 = findViewById(R.id.ll2)
        ivOpen = findViewById(R.id.ivOpen)
        tvLastSurgeValue = findViewById(R.id.tvLastSurgeValue)
        tvTotalSurgeValue = findViewById(R.id.tvTotalSurgeValue)
        tvTimeSinceLastSurge = findViewById(R.id.tvTimeSinceLastSurge)
        tvTimeSinceFirstSurge = findViewById(R.id.tvTimeSinceFirstSurge)
        tvLabel = findViewById(R.id.tvLabel)
        tvLastLAbel = findViewById(R.id.tvLastLAbel)
        seconds = findViewById(R.id.seconds)
        tvSeconds = findViewById(R.id.tvSeconds)
        nsvScreen = findViewById(R.id.nsvScreen)

        ivBack.setOnClickListener {
            onBackPressed()
        }
        ivHypno.setOnClickListener {
            // Opens the URI from a string resource in whatever app handles ACTION_VIEW. The catch
            // shows a toast when no app can handle it.
            val uri = Uri.parse(getString(R.string.hypnobirthing_link))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showToast(" Unable to find market app", true)
            }
        }
        // Clear-all checks for data before it shows the dialog. A null start list, or three empty
        // lists, only shows a toast saying there are no surges.
        tvClearAll.setOnClickListener {
            val startTimeList = pref.getAudioList("start_time")
            val stopTimeList = pref.getAudioList("stop_time")
            var time_difference = pref.getListInt("time_difference")

            if (startTimeList == null) {
                showToast(resources.getString(R.string.you_dont_have_any_surges), true)
                return@setOnClickListener
            }
            if (startTimeList.size == 0 && stopTimeList.size == 0 && time_difference.size == 0) {
                showToast(resources.getString(R.string.you_dont_have_any_surges), true)
                return@setOnClickListener
            }

            val builder = AlertDialog.Builder(this@HistoryActivity)
            val viewGroup = findViewById<ViewGroup>(android.R.id.content)
            // Inflating against the content view with attachToRoot false gives the dialog layout
            // proper layout params without adding it to the screen.
            val dialogView: View = LayoutInflater.from(it.context).inflate(R.layout.dialog_clear_all_surges, viewGroup, false)

            builder.setCancelable(false)
            builder.setView(dialogView)
            val alertDialog = builder.create()
            if (alertDialog.window != null) {
                alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            val tvPremium = dialogView.findViewById<TextView>(R.id.tvPremium)
            tvPremium.visibility = View.GONE

            // The lists are re-read here because they may have changed while the dialog was open.
            // All three must be non-empty for the clear to go ahead.
            dialogView.findViewById<AppCompatTextView>(R.id.btnYes).setOnClickListener {

                if (pref.getAudioList("start_time") != null && (pref.getAudioList("start_time").size > 0) &&
                    (pref.getAudioList("stop_time") != null) && (pref.getAudioList("stop_time").size > 0) &&
                    (pref.getListInt("time_difference") != null) && (pref.getListInt("time_difference").size > 0)
                ) {
                    val startList: ArrayList<String> = pref.getAudioList("start_time")
                    val stopList: ArrayList<String> = pref.getAudioList("stop_time")
                    val time_difference = pref.getListInt("time_difference")

                    // The cleared lists are written back rather than the keys being removed, so
                    // later reads get empty lists.
                    startList.clear()
                    stopList.clear()
                    time_difference.clear()
                    showToast(resources.getString(R.string.clear_all_surges), true)
                    pref.putAudioList("start_time", startList)
                    pref.putAudioList("stop_time", stopList)
                    pref.putListInt("time_difference", time_difference)
                    // Replaces the adapter with an empty one so the visible list is emptied too,
                    // and the summary with zeros.
                    initRecyclerView()
                    timeDiff = time_difference
                    tvLastSurgeValue.text = "00"
                    tvTotalSurgeValue.text = "00"

                    // The local "clear_history" broadcast tells receivers in this process that the
                    // history was wiped.
                    val localBroadcastManager = LocalBroadcastManager.getInstance(this@HistoryActivity)
                    localBroadcastManager.sendBroadcast(Intent("clear_history"))
                } else {
                    showToast(resources.getString(R.string.you_dont_have_any_surges), true)
                }
                alertDialog.dismiss()
            }
            dialogView.findViewById<AppCompatTextView>(R.id.tvNo).setOnClickListener {
                alertDialog.dismiss()
            }
            alertDialog.show()
        }
        // Sharing needs data and uses the same checks as clear-all. The list gets a background
        // drawable only for the capture, and print removes it after launching the chooser.
        ivShare.setOnClickListener {
            val startTimeList = pref.getAudioList("start_time")
            val stopTimeList = pref.getAudioList("stop_time")
            val time_difference = pref.getListInt("time_difference")
            if (startTimeList == null) {
                showToast(resources.getString(R.string.you_dont_have_any_surges), true)
                return@setOnClickListener
            }
            if (startTimeList.size == 0 && stopTimeList.size == 0 && time_difference.size == 0) {
                showToast(resources.getString(R.string.you_dont_have_any_surges), true)
                return@setOnClickListener
            }
            rvSound.setBackgroundResource(R.drawable.ic_background)
            print(nsvScreen)
        }
        ll1.setOnClickListener {
        }
        ll2.setOnClickListener {
        }
        // The comparison is by reference, so it matches only after this listener has set the up
        // instance. Each tap swaps the arrow and toggles ll2 between visible and gone.
        ivOpen.setOnClickListener {
            if (ivOpen.drawable == up) {
                ivOpen.setImageDrawable(down)
                ll2.visibility = View.GONE
            } else {
                ivOpen.setImageDrawable(up)
                ll2.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Adapter rows report clicks here by position, and the position is passed on unchanged to
     * removeItem.
     */
    private var listener: HistoryItemClickListener = object : HistoryItemClickListener {
        override fun onItemClick(position: Int) {
            removeItem(position)
        }
    }

    /**
     * Shows a non-cancelable confirmation dialog, with the premium label of the dialog layout
     * hidden.
     */
    private fun removeItem(position: Int) {
        val builder = AlertDialog.Builder(this@HistoryActivity)
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        val dialogView: View = LayoutInflater.from(this@HistoryActivity).inflate(R.layout.dialog_clear_surge, viewGroup, false)

        builder.setCancelable(false)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        if (alertDialog.window != null) {
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val tvPremium = dialogView.findViewById<TextView>(R.id.tvPremium)
        tvPremium.visibility = View.GONE

        dialogView.findViewById<AppCompatTextView>(R.id.btnYes).setOnClickListener {
            showToast(resources.getString(R.string.surged_deleted), true)
            alertDialog.dismiss()
            // The adapter removes the row, then the preference list is read again so the summary
            // reflects what is stored now.
            historyAdapter.removeItem(position)
            timeDiff = pref.getListInt("time_difference")

            if (timeDiff.size > 0) {
                // The last value and the count are zero-padded, so 9 entries show "09". With none
                // left, both show "00".
                tvLastSurgeValue.text = String.format(Locale.ENGLISH, "%02d", timeDiff[timeDiff.size - 1])
                tvTotalSurgeValue.text = String.format(Locale.ENGLISH, "%02d", timeDiff.size)
            } else {
                tvLastSurgeValue.text = "00"
                tvTotalSurgeValue.text = "00"
            }
        }
        dialogView.findViewById<AppCompatTextView>(R.id.tvNo).setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }


    /**
     * Renders the scroll view's content into a PNG and offers it through a share chooser. Width
     * and height come from the first child, not the scroll view itself, so the whole scrolled
     * content is captured rather than only the visible part.
     */
    private fun print(view: NestedScrollView) {
        val bitmap = if (view is NestedScrollView) {
            getBitmapFromView(
                view,
                view.getChildAt(0).height,
                view.getChildAt(0).width
            )
        } else {
            getBitmapFromView(view, view.height, view.width)
        }
        val externalCacheDir = applicationContext.externalCacheDir
        // The file name is fixed, so each share overwrites the previous image in the external
        // cache directory.
        val file = File(externalCacheDir, "toShare.png")
        try {
            val fileOutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: IOException) {
        }
        // The authority must match a FileProvider configured for this app, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(
            this, "com.torlario.timer.counter.ninemonths.provider", file
        )
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "image/png"
        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
        // The share text adds the app name and a store link built from the package name.
        intent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.app_name) + "- https://play.google.com/store/apps/details?id=" + packageName
        )
        // Grants the receiving app read access to the content URI. Without it, the recipient could
        // not open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, "Share photo"))
        // The capture is already done, so the temporary list background is removed straight away.
        rvSound.setBackgroundResource(0)
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of the given size, and both sizes must be positive
     * or createBitmap throws. The view's background is drawn first, or white if it has none, so
     * transparent areas do not stay clear in the PNG.
     */
    private fun getBitmapFromView(view: View, height: Int, width: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable = view.background
        bgDrawable?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }
}
