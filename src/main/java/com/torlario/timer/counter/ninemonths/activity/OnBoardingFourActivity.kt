/*
 * Plays a bundled onboarding video and fetches a ReviewInfo while the video runs. When Next is
 * pressed, it saves two preference flags, opens HomeActivity with an "isFirst" extra, closes
 * itself and then tries to launch the in-app review. The review can only launch if the background
 * request has already stored a ReviewInfo by the time of the click; otherwise a failure toast
 * appears instead.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatButton
import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class OnBoardingFourActivity : BaseActivity() {
    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding_four)
        val mVideoView = findViewById<VideoView>(R.id.OnBoardingFour)
        val btnNext = findViewById<AppCompatButton>(R.id.btnNext)
        mVideoView.setVideoURI(Uri.parse("android.resource://" + packageName + "/"
            + R.raw.on_boarding_four));
        mVideoView.start(); //start the video

        reviewManager = ReviewManagerFactory.create(applicationContext);
        val reviewInfoTask = reviewManager!!.requestReviewFlow()
        // This runs asynchronously, so reviewInfo stays null until the task succeeds.
        reviewInfoTask.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                reviewInfo = task.result;
            } else {
                // There was some problem, continue regardless of the result.
                Toast.makeText(
                    applicationContext,
                    "In App ReviewFlow failed to start", Toast.LENGTH_LONG
                ).show();
            }
        }

        btnNext.setOnClickListener {
            // Both flags are set to true before the home screen starts.
            pref.putBoolean("is_first_time", true)
            pref.putBoolean("isBackgroundMusic", true)
            val i = Intent(this, HomeActivity::class.java)
            i.putExtra("isFirst", true)
            startActivity(i)
            finish()
            // This is called after finish(), so it uses whatever ReviewInfo had arrived by the
            // time of the click.
            onShowReview()


        }
    }

    /**
     * Launches the review flow only when a ReviewInfo was stored; otherwise it shows a failure
     * toast.
     */
    private fun onShowReview() {
        if (reviewInfo != null)
            reviewManager!!.launchReviewFlow(this, reviewInfo!!).apply {
                addOnCompleteListener {
                    Toast.makeText(applicationContext, "In App Rating complete", Toast.LENGTH_LONG)
                        .show()
                }
            }
        else Toast.makeText(applicationContext, "In App Rating failed", Toast.LENGTH_LONG).show()
    }
}
