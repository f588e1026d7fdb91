/*
 * Keeps process-wide timer and playback state, preference key strings and two UI helpers in one
 * companion object, so every caller shares the same values. checkTimeToShowRateDialog uses
 * Preferences flags to step through a staged rate prompt, announcing each stage with a
 * SendRateDialog broadcast. showSettingsDialog asks the user to grant permissions and hands off to
 * openSettings, which opens this app's system settings page.
 */
package com.torlario.timer.counter.ninemonths.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.provider.Settings
import android.text.format.DateUtils
import androidx.appcompat.app.AlertDialog
import com.torlario.timer.counter.ninemonths.R
import java.util.concurrent.TimeUnit

class Constants{

    companion object {
        /**
         * These mutable fields exist once per process and are read and written directly by any
         * caller, with no locking.
         */
        var TOTAL_SECONDS = 0
        var HOURS =0
        var MINUTE =0
        var SECOND = 0
        var isStop = false
        var nowPlay = 0
        var isTimerStart = false
        var mediaPlayer : MediaPlayer? = null
        var link = ""
        var SPECIAL_YEARLY = "forever_plan"
        var UPDATE_REQUEST_CODE = 101
        var isPurchase = "is_purchase"
        var isPurchaseValue = false

        /**
         * Created when the companion object is first initialized, that is, on the first access to
         * Constants.
         */
        var mediaPlayer1 = MediaPlayer()

        const val START_TIME = "start_time"
        const val STOP_TIME = "stop_time"
        const val TIME_DIFFERENCE = "time_difference"
        const val CURRENT_DATE_TIME = "current_date_time"
        const val IS_FIRST_TIME = "is_first_time"
        const val IS_FIRST_TIME_POPUP = "is_first_time_popup"
        const val SHOW_HELP = "show_help"
        const val IS_FIRST_TIME_NOTIFICATION = "is_first_time_notification"
        const val BREATHING_PATTERN_3S = "breathing_pattern_3s"
        const val BREATHING_PATTERN_4S = "breathing_pattern_4s"
        const val isBackgroundMusic = "isBackgroundMusic"
        const val isCountingAudio = "isCountingAudio"
        const val STOPWATCH = "stopwatch"
        const val AUDIO_LIST = "audio_list"
        const val TRACK_STATE = "track_state"
        const val TRACK_LIST = "track_list"
        const val isLogIn = "isLogIn"


        //Rate us dialog shows..
        var APPLaunchTime ="AppLaunchTime"
        var SendRateDialog ="SendRateDialog"
        var isFourthDay = "isFourthDay"
        var isSeventhDay = "isSeventhDay"
        var isFiveMin = "isFiveMin"



        /**
         * Acts only when timeStamp falls on today's date, and each call moves one stage: isFiveMin
         * first, then isFourthDay, then isSeventhDay, each stage sending a SendRateDialog
         * broadcast. Once all three flags are set, calls do nothing.
         */
        fun checkTimeToShowRateDialog(context: Context, timeStamp: Long, pref: Preferences) {
            if (DateUtils.isToday(timeStamp)) {
                if (!pref.getBoolean(isFiveMin, false)) {
                    // Pushes APPLaunchTime 72 hours ahead: 72*60*60*1000 = 259,200,000 ms, which
                    // fits in an Int before widening to Long.
                    pref.putLong(APPLaunchTime, System.currentTimeMillis() + (72 * 60 * 60 *1000))
                    context.sendBroadcast(Intent(SendRateDialog))
                    pref.putBoolean(isFiveMin, true)
                } else if (!pref.getBoolean(isFourthDay, false)) {
                    pref.putLong(APPLaunchTime, System.currentTimeMillis() + (72 * 60 * 60 *1000))
                    pref.putBoolean(isFourthDay, true)
                    context.sendBroadcast(Intent(SendRateDialog))
                } else if (!pref.getBoolean(isSeventhDay, false)) {
                    // The last stage leaves APPLaunchTime unchanged.
                    pref.putBoolean(isSeventhDay, true)
                    context.sendBroadcast(Intent(SendRateDialog))
                }
            }
        }


        fun getDateDiff(timeUpdate: Long, timeNow: Long, timeUnit: TimeUnit): Long {
            // Takes the absolute gap, so argument order does not matter, and convert truncates: 47
            // hours in milliseconds gives 1 in DAYS.
            return timeUnit.convert(Math.abs(timeNow - timeUpdate), TimeUnit.MILLISECONDS)
        }

        fun showSettingsDialog(activity: Activity) {
            val builder = AlertDialog.Builder(activity, R.style.DialogColor)
            builder.setTitle("Need Permissions")
            builder.setMessage("This app needs permissions to use this feature. You can grant them in app settings.")
            builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
                dialog.cancel()
                openSettings(activity)
            }
            builder.setNegativeButton("Cancel") { dialog, which ->
                dialog.cancel()
                // Cancel also goes back, leaving the screen that needed the permission.
                activity.onBackPressed()
            }
            builder.show()
        }

        // navigating user to app settings
        private fun openSettings(activity: Activity) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A "package" URI with this app's package name makes the settings screen show this
            // app's details.
            val uri = Uri.fromParts("package", activity.getPackageName(), null)
            intent.data = uri
            // The result returns to the activity's onActivityResult with request code 101.
            activity.startActivityForResult(intent, 101)
        }
    }
}
