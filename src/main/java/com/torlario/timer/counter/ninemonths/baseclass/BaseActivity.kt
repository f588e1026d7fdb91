/*
 * Shared base for activities that adds helpers for the progress dialog, toasts, the keyboard,
 * volume and locale, and drives one process-wide background music player kept in Constants.
 * playRecord resets or creates that player and prepares Constants.link asynchronously. onPrepared
 * then starts or pauses it based on Constants.isStop and the "isBackgroundMusic" preference.
 * onCompletion walks Constants.nowPlay through HomeActivity.audioList and wraps back to the first
 * track. With no connection, a bundled raw track is used instead. pref is set in onCreate, so
 * helpers that read it must not run before that.
 */
package com.torlario.timer.counter.ninemonths.baseclass

import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.torlario.timer.counter.ninemonths.Api.ProgressDialog
import com.torlario.timer.counter.ninemonths.Api.Utils
import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.activity.HomeActivity
import com.torlario.timer.counter.ninemonths.widget.Constants
import com.torlario.timer.counter.ninemonths.widget.Preferences
import java.util.Locale

open class BaseActivity : AppCompatActivity(), MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener {
  open lateinit var pref: Preferences
  /**
   * One Toast is reused by both showToast overloads, so a new message replaces the current text
   * instead of queuing. It is created in onCreate, and calling showToast before then throws.
   */
  private var toast: Toast? = null
  private var dialog: AlertDialog? = null


    companion object {
        init {
            // Runs once when the class is first loaded and enables vector drawables from resources
            // for every subclass.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pref = Preferences(this)
        toast =  Toast.makeText(this, "", Toast.LENGTH_LONG)

    }


    fun showProgress() {
        // Does nothing once the activity is destroyed, because a dialog window cannot be shown on
        // it.
        if (isDestroyed){
            return
        }else{
            ProgressDialog.getInstance().show(this)
        }
    }

    fun hideProgress() {
        if (isDestroyed){
            return
        }else{
            ProgressDialog.getInstance().dismiss()
        }
    }




    override fun onCompletion(mp: MediaPlayer) {
        Log.e(BaseActivity::class.java.simpleName,"onComplete")
        if (Constants.mediaPlayer != null) {
            Constants.mediaPlayer!!.release()
            // A released player takes no more calls, so playRecord creates a new one.
            Constants.mediaPlayer = null
            // nowPlay counts the tracks already started, which is also the index of the next one.
            // For example, with 3 tracks and nowPlay 3, playback restarts at index 0 and nowPlay
            // becomes 1. With nowPlay 1, index 1 plays and nowPlay becomes 2. With no track list
            // playRefresh plays its fixed track again.
            if (HomeActivity.audioList.isEmpty()) {
                playRefresh()
            } else if (Constants.nowPlay==HomeActivity.audioList.size){
                Constants.link= HomeActivity.audioList[0]
                playRecord(HomeActivity.audioList[0])
                Constants.nowPlay=1
            }else{
                Constants.link= HomeActivity.audioList[Constants.nowPlay]
                playRecord(HomeActivity.audioList[Constants.nowPlay])
                Constants.nowPlay++
            }
        }
    }

    override fun onPrepared(mp: MediaPlayer) {

        try {
            // The player starts here, and the check below then decides whether it keeps playing or
            // is paused again.
            if (Constants.mediaPlayer != null) {
                Constants.mediaPlayer!!.start()
            }

            if (!Constants.isStop && pref.getBoolean("isBackgroundMusic", false)) {
                Constants.mediaPlayer!!.start()
            } else {
                Constants.mediaPlayer!!.pause()
            }
            hideProgress()
        }catch (e: Exception){
            // Any failure while starting restarts playback from the first entry of audioList.
            Constants.link= HomeActivity.audioList[0]
            playRecord(HomeActivity.audioList[0])
            e.printStackTrace()
        }
    }


    fun playRecord(link: String) {

        if (Utils.checkConnection(this.applicationContext)) {
            try {
                // An existing player is reset to the idle state so a new data source can be set.
                // stop is called only while it is playing.
                if (Constants.mediaPlayer != null) {
                    if (Constants.mediaPlayer!!.isPlaying) {
                        Constants.mediaPlayer!!.stop()
                        Constants.mediaPlayer!!.reset()
                    } else {
                        Constants.mediaPlayer!!.reset()
                    }
                }
                if (Constants.mediaPlayer == null) {
                    Constants.mediaPlayer = MediaPlayer()
                }
                Constants.mediaPlayer?.let {
                    println("======= link : " + Uri.parse(Constants.link))
                    it.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    // The URI is read from Constants.link, not from the link argument, so each
                    // caller sets Constants.link before calling.
                    it.setDataSource(this, Uri.parse(Constants.link))
                    // Preparation runs asynchronously. Playback begins in onPrepared, which also
                    // hides the progress dialog.
                    it.prepareAsync()
                    it.setOnPreparedListener(this)
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                hideProgress()
                Handler().postDelayed({
                    if (HomeActivity.audioList.isNotEmpty()){
                        Constants.link=HomeActivity.audioList[0]
                        playRecord(HomeActivity.audioList[0])
                    }
                }, 500)
            } catch (e: Exception) {
                e.printStackTrace()
                hideProgress()
            }
            // The completion listener is registered after every attempt so that onCompletion
            // advances the playlist.
            if (Constants.mediaPlayer != null) {
                Constants.mediaPlayer!!.setOnCompletionListener(this)
            }

        } else {

            showToast(" Please check your internet connection...",false)
            try {
                Constants.mediaPlayer?.release()
                // MediaPlayer.create returns an already prepared player for the bundled track, so
                // it can start directly without onPrepared. It can return null, which the check
                // below handles.
                Constants.mediaPlayer = MediaPlayer.create(this.applicationContext, R.raw.background)
                hideProgress()
                if (Constants.mediaPlayer != null) {

                    println("========= mediaplayer : " + Constants.mediaPlayer)
                    println("========= mediaplayer Player : " + !Constants.mediaPlayer!!.isPlaying)

                    // Plays only when the music has not been stopped and the background-music
                    // preference, which defaults to false, is on. Otherwise it pauses.
                    if (!Constants.isStop && pref.getBoolean("isBackgroundMusic", false)) {
                        if (Constants.mediaPlayer != null) {
                            if (!Constants.mediaPlayer!!.isPlaying) {
                                Constants.mediaPlayer!!.start()
                            }
                        }
                    } else {
                        if (Constants.mediaPlayer != null) {
                            if (Constants.mediaPlayer!!.isPlaying) {
                                Constants.mediaPlayer!!.pause()
                            }
                        }
                    }
                }

            } catch (e: IllegalStateException) {
                e.printStackTrace()
                // Clearing the shared player makes the next playRecord call create a new one.
                Constants.mediaPlayer = null
            }
        }
    }


    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun mute() {
        App.am.adjustVolume(AudioManager.ADJUST_MUTE, AudioManager.FLAG_PLAY_SOUND)
    }

    fun unMute() {
        App.am.adjustVolume(AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_PLAY_SOUND)
    }


    fun hideKeyboard() {
        try {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager;
            // currentFocus is null when no view has focus. The resulting exception is caught and
            // logged, so nothing is hidden.
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun getActivity(): BaseActivity {
        return this

    }

   fun showToast(text: String, isShort: Boolean) {
       runOnUiThread {
           toast!!.setText(text)
           toast!!.duration = if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
           toast!!.show()
       }
   }

    fun showToast(text: Int, isShort: Boolean) {
        runOnUiThread {
            toast!!.setText(getString(text))
            toast!!.duration = if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
            toast!!.show()
        }
    }

   fun playRefresh() {
       // Starts from the first track and sets nowPlay to 1, so onCompletion continues at index 1.
       // With an empty list, a fixed remote track plays and nowPlay becomes 0.
       if (HomeActivity.audioList.size > 0) {
           Constants.nowPlay = 1
           Constants.link = HomeActivity.audioList[0]
           playRecord(HomeActivity.audioList[0])
       }else{
           Constants.nowPlay = 0
           Constants.link = "https://audio.example/appcnt/mp3s/sleep-music/BackgroundMeditationTrack1.mp3"
           playRecord("https://audio.example/appcnt/mp3s/sleep-music/BackgroundMeditationTrack1.mp3")

       }
   }

    fun setLanguage() {
        // Uses the "My_Lang" preference, or English when it is absent. It sets the default locale
        // and the base context resources, so strings resolved after this call use that locale.
        var locale = Locale("en")

        if (pref.getString("My_Lang") != null) {
            locale = Locale(pref.getString("My_Lang"))
        }

        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources.displayMetrics
        )

        /* Transparent status bar */
        // Clears the translucent flag and lets the window draw the bar background. Content is laid
        // out under a now transparent status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

}
