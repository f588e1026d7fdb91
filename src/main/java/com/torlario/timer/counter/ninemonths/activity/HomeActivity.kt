/*
 * The app's main screen. llStart times a contraction from start to stop and appends it to the
 * stored surge lists that HistoryActivity reads; the summary shows the number of surges, their
 * average duration and the average time between their starts. Every other screen opens from here.
 * On start it loads the background tracks from the CloudKit records query into audioListAll and
 * audioList and starts playback, syncs the purchase flag, stages the rate prompt and starts the
 * five-minute in-app review timer.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.revenuecat.purchases.Purchases
import com.torlario.timer.counter.ninemonths.Api.CommonRequest
import com.torlario.timer.counter.ninemonths.Api.CommonVideoResponse
import com.torlario.timer.counter.ninemonths.Api.RequestAPI
import com.torlario.timer.counter.ninemonths.Api.Services
import com.torlario.timer.counter.ninemonths.Api.Utils
import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity
import com.torlario.timer.counter.ninemonths.widget.Constants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * Surge timing lives in this activity through surgeStart, timerHandler and the lists read and
 * written through pref; track lists and playback flags are shared through the companion and
 * Constants.
 */
class HomeActivity : BaseActivity() {

    private var TAG = HomeActivity::class.java.simpleName

    /**
     * One stored surge, sorted by its start with SurgeDataStartDateComparator.
     */
    class SurgeData(val startDate: Date?)

    /**
     * These fields are static and outlive the activity, so a recreate after a language change
     * keeps the loaded tracks, and SettingAdapter reads audioList directly.
     */
    companion object {
        /**
         * The enabled track links in play order; BaseActivity plays through it.
         */
        var audioList = ArrayList<String>()

        /**
         * Every track link in display order.
         */
        var audioListAll = ArrayList<String>()

        /**
         * The language code in force when Home started.
         */
        var lang: String? = null

        /**
         * Sent as the record type in CommonRequest, so the query returns the track records.
         */
        private const val TRACK_RECORD_TYPE = "Tracks"
        private const val CLOUDKIT_API_TOKEN = "YOUR_CLOUDKIT_API_TOKEN"
    }

    private lateinit var llStart: LinearLayout
    private lateinit var tvTimer: AppCompatTextView
    private lateinit var tvStart: AppCompatTextView
    private lateinit var ivStart: ImageView
    private lateinit var avgCount: AppCompatTextView
    private lateinit var tvavgValue: AppCompatTextView
    private lateinit var tvavgFrequencyValue: AppCompatTextView
    private lateinit var ivChart: ImageView
    private lateinit var ivSetting: ImageView
    private lateinit var ivTool: ImageView
    private lateinit var ivMenu: ImageView
    private lateinit var ivFaq: ImageView
    private lateinit var ivImage: ImageView
    private lateinit var ivClock: ImageView
    private lateinit var ivPremium: ImageView
    private lateinit var ivVolume: ImageView
    private lateinit var ivChangeStop: ImageView
    private lateinit var ivChangePlay: ImageView
    private lateinit var ivPlayNext: ImageView

    var reviewInfo: ReviewInfo? = null
    private var reviewManager: ReviewManager? = null
    private var homeFinishTimer: HomeFinishTimer? = null

    /**
     * Start of the surge being timed; null while none runs.
     */
    private var surgeStart: Date? = null
    /**
     * Not saved, so a recreated Home starts unmuted in this flag whatever was toggled before.
     */
    private var isMute = false
    /**
     * The handler is on the main looper, so timerRunnable can set tvTimer directly.
     */
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * The English locale keeps stored stamps in ASCII digits whatever the device language, and
     * showSummary parses them with this same pattern.
     */
    private val surgeFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)

    private val timerRunnable = object : Runnable {
        override fun run() {
            // Elapsed whole seconds since surgeStart, e.g. 125 shows 02:05. surgeStart is set
            // because startSurge sets it before posting and stopSurge removes the callback before
            // clearing it.
            val seconds = ((System.currentTimeMillis() - surgeStart!!.time) / 1000).toInt()
            tvTimer.text = String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60)
            // Reposts itself every second until stopSurge or onDestroy removes it.
            timerHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Shows the rate dialog on each broadcast of the action registered in onCreate.
     */
    private val rateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showRateDialog()
        }
    }

    /**
     * Redraws the summary when "clear_history" arrives through the local broadcast manager, so the
     * counts follow a cleared history.
     */
    private val clearHistoryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showSummary()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setLanguage()
        lang = pref.getString("My_Lang")
        findViews()
        showSummary()

        // Seeds the purchase flag from the stored value before the RevenueCat customer info
        // request, whose callback receives this activity.
        Constants.isPurchaseValue = pref.getBoolean(Constants.isPurchase, false)
        Purchases.sharedInstance.getCustomerInfo(PurchaseInfoCallback(this))

        // From API 33 the receiver is registered as not exported, so only the app's own broadcasts
        // reach it; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(rateReceiver, IntentFilter(Constants.SendRateDialog), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(rateReceiver, IntentFilter(Constants.SendRateDialog))
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(clearHistoryReceiver, IntentFilter("clear_history"))
        // Passes the stored launch time, or 0 when none is stored.
        Constants.checkTimeToShowRateDialog(this, pref.getLong(Constants.APPLaunchTime, 0), pref)

        // The review timer is armed only while Is_HomeReview is not stored as true.
        if (!pref.getBoolean("Is_HomeReview", false)) {
            reviewManager = ReviewManagerFactory.create(applicationContext)
            // requestReviewFlow starts fetching a ReviewInfo now; the timer receives that pending
            // task and this activity, and onShowReview needs reviewInfo set before it can launch.
            homeFinishTimer = HomeFinishTimer({ Log.d(TAG, "five minutes on Home") }, reviewManager!!.requestReviewFlow(), this)
            homeFinishTimer!!.start()
        }
        loadTracks()
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so the premium icon hides once isPurchaseValue has turned
        // true while another screen was in front.
        ivPremium.visibility = if (Constants.isPurchaseValue) View.GONE else View.VISIBLE
    }

    private fun findViews() {
        llStart = findViewById(R.id.llStart)
        tvTimer = findViewById(R.id.tvTimer)
        tvStart = findViewById(R.id.tvStart)
        ivStart = findViewById(R.id.ivStart)
        avgCount = findViewById(R.id.AvgCount)
        tvavgValue = findViewById(R.id.tvavgValue)
        tvavgFrequencyValue = findViewById(R.id.tvavgFrequencyValue)
        ivChart = findViewById(R.id.ivChart)
        ivSetting = findViewById(R.id.ivSetting)
        ivTool = findViewById(R.id.ivTool)
        ivMenu = findViewById(R.id.ivMenu)
        ivFaq = findViewById(R.id.ivFaq)
        ivImage = findViewById(R.id.ivImage)
        ivClock = findViewById(R.id.ivClock)
        ivPremium = findViewById(R.id.ivPremium)
        ivVolume = findViewById(R.id.ivVolume)
        ivChangeStop = findViewById(R.id.ivChangeStop)
        ivChangePlay = findViewById(R.id.ivChangePlay)
        ivPlayNext = findViewById(R.id.ivPlayNext)

        // Needs ivChangeStop and ivChangePlay, so it runs after they are found.
        showPlayState()

        llStart.setOnClickListener {
            // A null surgeStart means no surge runs, so the same button starts and stops.
            if (surgeStart == null) startSurge() else stopSurge()
        }
        ivChart.setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        // SettingActivity answers with isUpdateLanguage, see onActivityResult.
        ivSetting.setOnClickListener {
            startActivityForResult(Intent(this, SettingActivity::class.java), Constants.UPDATE_REQUEST_CODE)
        }
        ivTool.setOnClickListener {
            startActivity(Intent(this, ToolsActivity::class.java))
        }
        ivMenu.setOnClickListener {
            startActivity(Intent(this, AboutUsActivity::class.java))
        }
        ivFaq.setOnClickListener {
            val intent = Intent(this, OnBoardingActivity::class.java)
            intent.putExtra(Constants.SHOW_HELP, true)
            startActivity(intent)
        }
        // Buyers open the chat; everyone else gets its premium screen.
        ivImage.setOnClickListener {
            if (Constants.isPurchaseValue) {
                startActivity(Intent(this, AIChatActivity::class.java))
            } else {
                startActivity(Intent(this, AIChatPremiumActivity::class.java))
            }
        }
        ivClock.setOnClickListener {
            startActivity(Intent(this, SurgeInProgressActivity::class.java))
        }
        ivPremium.setOnClickListener {
            val intent = Intent(this, PremiumActivity::class.java)
            intent.putExtra("isFirst", false)
            startActivity(intent)
        }
        ivVolume.setOnClickListener {
            // The flag and the icon show the state after the tap.
            isMute = !isMute
            if (isMute) {
                mute()
                ivVolume.setImageResource(R.drawable.ic_volume_mute)
            } else {
                unMute()
                ivVolume.setImageResource(R.drawable.ic_volume_high)
            }
        }
        ivChangeStop.setOnClickListener { setMusicStopped(true) }
        ivChangePlay.setOnClickListener { setMusicStopped(false) }
        ivPlayNext.setOnClickListener {
            val player = Constants.mediaPlayer
            // Does nothing without a player or without an enabled track; otherwise it acts as if
            // the current track finished, so onCompletion moves to the next.
            if (player != null && audioList.isNotEmpty()) {
                onCompletion(player)
            }
        }
    }

    /**
     * Pauses or resumes the shared player. isStop also keeps a track that finishes preparing from
     * starting, see BaseActivity.onPrepared.
     */
    private fun setMusicStopped(stop: Boolean) {
        Constants.isStop = stop
        // MediaPlayer throws IllegalStateException on pause or start in some states; the flag and
        // icons still update.
        try {
            if (stop) Constants.mediaPlayer?.pause() else Constants.mediaPlayer?.start()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        showPlayState()
    }

    private fun showPlayState() {
        // Exactly one of the two buttons shows: stop while playing, play while stopped.
        ivChangeStop.visibility = if (Constants.isStop) View.GONE else View.VISIBLE
        ivChangePlay.visibility = if (Constants.isStop) View.VISIBLE else View.GONE
    }

    private fun startSurge() {
        // The start is taken at the tap, not at the first tick.
        surgeStart = Date()
        // Shared flag that is true while a surge runs; stopSurge and onDestroy clear it.
        Constants.isTimerStart = true
        tvTimer.text = getString(R.string._00_00)
        tvStart.text = getString(R.string.stop)
        ivStart.setImageResource(R.drawable.ic_stopbutton)
        // The first tick comes one second later; until then the label reads 00:00.
        timerHandler.postDelayed(timerRunnable, 1000)
    }

    /**
     * Appends the surge to the four stored lists: its start and stop, its whole seconds and the
     * start's clock time.
     */
    private fun stopSurge() {
        // Ticking stops before surgeStart is cleared, because timerRunnable dereferences it.
        timerHandler.removeCallbacks(timerRunnable)
        // Reached only from the llStart click while surgeStart is set.
        val start = surgeStart!!
        val stop = Date()
        surgeStart = null
        Constants.isTimerStart = false

        // The four lists grow together by one entry a surge, so index i in each refers to the same
        // surge.
        val startList = pref.getAudioList(Constants.START_TIME)
        startList.add(surgeFormat.format(start))
        pref.putAudioList(Constants.START_TIME, startList)
        val stopList = pref.getAudioList(Constants.STOP_TIME)
        stopList.add(surgeFormat.format(stop))
        pref.putAudioList(Constants.STOP_TIME, stopList)
        val durations = pref.getListInt(Constants.TIME_DIFFERENCE)
        // Whole seconds, truncated: 11:55:00 to 11:55:40.9 stores 40.
        durations.add(((stop.time - start.time) / 1000).toInt())
        pref.putListInt(Constants.TIME_DIFFERENCE, durations)
        val clockTimes = pref.getListString(Constants.CURRENT_DATE_TIME)
        // Clock time uses 12-hour form with AM or PM, e.g. 12:07 PM, while start and stop keep the
        // full 24-hour stamp.
        clockTimes.add(SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(start))
        pref.putListString(Constants.CURRENT_DATE_TIME, clockTimes)
        pref.putBoolean(Constants.STOPWATCH, true)

        tvTimer.text = getString(R.string._00_00)
        tvStart.text = getString(R.string.start)
        ivStart.setImageResource(R.drawable.ic_startbutton)
        showSummary()
    }

    /**
     * Number of surges, their average duration in seconds, and the average seconds between the
     * starts of consecutive surges; "00" where there is nothing to average.
     */
    private fun showSummary() {
        val durations = pref.getListInt(Constants.TIME_DIFFERENCE)
        // Count padded to two digits: 3 surges show 03.
        avgCount.text = String.format(Locale.ENGLISH, "%02d", durations.size)
        tvavgValue.text = if (durations.isEmpty()) "00"
        else String.format(Locale.ENGLISH, "%02d", durations.sum() / durations.size)

        val surges = ArrayList<SurgeData>()
        for (start in pref.getAudioList(Constants.START_TIME)) {
            try {
                // A stamp that does not match surgeFormat is skipped, so it leaves the frequency
                // but still counts in the duration average above.
                surges.add(SurgeData(surgeFormat.parse(start)))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        // Sorted by start so first and last are the earliest and latest whatever the stored order.
        Collections.sort(surges, SurgeDataStartDateComparator())
        tvavgFrequencyValue.text = if (surges.size < 2) "00" else {
            // The span from earliest to latest start is divided by the number of gaps: starts at
            // 11:55:00, 12:00:00 and 12:07:00 span 720 seconds over 2 gaps, showing 360.
            val span = (surges.last().startDate!!.time - surges.first().startDate!!.time) / 1000
            String.format(Locale.ENGLISH, "%02d", span / (surges.size - 1))
        }
    }

    /**
     * Fills audioListAll and audioList from the CloudKit records query in ID order, then starts
     * playback; offline or on a failed call, playback starts on what BaseActivity falls back to.
     */
    private fun loadTracks() {
        // Offline, audioListAll and audioList are left as they are.
        if (!Utils.checkConnection(this)) {
            playRefresh()
            return
        }
        // The spinner is hidden in both callbacks.
        showProgress()
        val api = Retrofit.Builder()
            .baseUrl(Services.SERVER_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(ContextCompat.getMainExecutor(this))
            .build()
            .create(RequestAPI::class.java)
        api.postCommonVideoRequest(CLOUDKIT_API_TOKEN, CommonRequest(TRACK_RECORD_TYPE))
            .enqueue(object : Callback<CommonVideoResponse> {
                override fun onResponse(call: Call<CommonVideoResponse>, response: Response<CommonVideoResponse>) {
                    hideProgress()
                    val records = response.body()?.records
                    // A non-2xx reply or a body without records keeps the old lists; playback
                    // still refreshes below.
                    if (response.isSuccessful && records != null) {
                        // Records come in server order; sorting by ID sets the play order.
                        Collections.sort(records, CommonVideoRecordIdComparator())
                        // Both lists are cleared and refilled with the same links, so every loaded
                        // track starts enabled again, including ones switched off before.
                        audioListAll.clear()
                        audioList.clear()
                        for (record in records) {
                            audioListAll.add(record.fields.link.value)
                            audioList.add(record.fields.link.value)
                        }
                    }
                    playRefresh()
                }

                override fun onFailure(call: Call<CommonVideoResponse>, t: Throwable) {
                    hideProgress()
                    playRefresh()
                }
            })
    }

    private fun showRateDialog() {
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)
        // The content view is passed only for layout params; with attachToRoot false the dialog
        // attaches the view.
        val dialogView: View = LayoutInflater.from(this).inflate(R.layout.dialog_rate, viewGroup, false)
        val alertDialog = AlertDialog.Builder(this).setView(dialogView).create()
        // A transparent window background leaves only the inflated layout drawn.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogView.findViewById<View>(R.id.cvRateNow).setOnClickListener {
            alertDialog.dismiss()
            try {
                // The market link opens the store app at this package; without an app to handle
                // it, a toast is shown.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                showToast(" Unable to find market app", true)
            }
        }
        dialogView.findViewById<View>(R.id.cvRateLater).setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Launches the Play review flow with the ReviewInfo that HomeFinishTimer handed over.
     */
    fun onShowReview() {
        // The completion listener fires whether or not a review was shown, since the Play review
        // API does not report that.
        if (reviewInfo != null)
            reviewManager!!.launchReviewFlow(this, reviewInfo!!).addOnCompleteListener {
                Toast.makeText(applicationContext, "In App Rating complete", Toast.LENGTH_LONG).show()
            }
        else Toast.makeText(applicationContext, "In App Rating failed", Toast.LENGTH_LONG).show()
    }

    /**
     * Recreates Home when SettingActivity reports a changed language, so the new one shows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Null data or a missing extra means the language did not change.
        if (requestCode == Constants.UPDATE_REQUEST_CODE && data != null && data.getBooleanExtra("isUpdateLanguage", false)) {
            recreate()
        }
    }

    override fun onDestroy() {
        // Stops the ticks so nothing posts to this destroyed activity's views.
        timerHandler.removeCallbacks(timerRunnable)
        // A surge still running is dropped, not stored; only the shared flag is cleared.
        if (surgeStart != null) {
            Constants.isTimerStart = false
        }
        homeFinishTimer?.cancel()
        // Matches the registration in onCreate, so each creation registers and unregisters exactly
        // once.
        unregisterReceiver(rateReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clearHistoryReceiver)
        super.onDestroy()
    }
}
