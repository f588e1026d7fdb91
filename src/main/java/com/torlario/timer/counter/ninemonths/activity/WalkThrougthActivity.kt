/*
 * Plays an intro video full screen, then asks for an in-app Play review before sending the user
 * onward. Both the end of the video and the skip label call showOnReview. showOnReview requests
 * review info, launches the review flow and, once that completes, records first-run flags and
 * opens PremiumActivity or HomeActivity depending on the stored purchase flag. If the review
 * request fails, the Play Store listing is opened instead.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity
import com.torlario.timer.counter.ninemonths.widget.Constants
import com.torlario.timer.counter.ninemonths.widget.Preferences
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class WalkThrougthActivity : BaseActivity(), View.OnClickListener {
    private lateinit var context: Context
    private lateinit var videoView: VideoView
    private lateinit var tv_skip: TextView
    /**
     * Overrides the base class property. It is assigned in initViews, so it cannot be used before
     * onCreate calls that method.
     */
    override lateinit var pref: Preferences
    /**
     * Both stay null until showOnReview runs.
     */
    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_walk_througth)
        initViews()
        initListeners()
    }

    private fun initViews() {
        context = this
        pref = Preferences(context)
        tv_skip = findViewById(R.id.tv_skip)
        videoView = findViewById(R.id.walkthrough_video)
        // The video is streamed from a remote address, so playback needs network access.
        val videoUri =
            Uri.parse("https://maker-one.example/1.mp4")

        videoView!!.setVideoURI(videoUri)

        // Scale the video so it fills the view without distortion
        videoView.setOnPreparedListener { mp ->
            val videoRatio = mp.videoWidth / mp.videoHeight.toFloat()
            val screenRatio = videoView.width / videoView.height.toFloat()
            // Compares aspect ratios to scale up the axis that would fall short. A 1920x1080 video
            // (ratio 1.78) in a 1080x1920 view (0.5625) gives 3.16, so scaleX becomes 3.16. A
            // narrower video gives a value under 1, and scaleY gets its reciprocal.
            val scaleValue = videoRatio / screenRatio
            if (scaleValue >= 1f) {
                videoView.scaleX = scaleValue
            } else {
                videoView.scaleY = 1f / scaleValue
            }
        }

        videoView.start()

        videoView.setOnCompletionListener {
            showOnReview()
        }

    }

    private fun initListeners() {
        tv_skip.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_skip -> showOnReview()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun showOnReview() {
        reviewManager = ReviewManagerFactory.create(context)
        val reviewRequest = reviewManager!!.requestReviewFlow()
        reviewRequest.addOnFailureListener {
            // The failure listener only logs. The complete listener below still receives the
            // failed task and handles it.
            println("------- cancel : ")
        }
        reviewRequest.addOnCompleteListener { task: Task<ReviewInfo?> ->
            if (task.isSuccessful) {
                if (task.result != null) {
                    reviewInfo = task.result
                    if (reviewInfo != null) {
                        // The code below navigates on completion, not on success, so the user
                        // moves on whatever the flow did.
                        val flow = reviewManager!!.launchReviewFlow(this, reviewInfo!!)
                        flow.addOnSuccessListener { aVoid: Void? ->
                            println("------- cancel : $aVoid")
                        }
                        flow.addOnCompleteListener { _: Task<Void?>? ->
                            Toast.makeText(
                                context, "In App Rating complete ", Toast.LENGTH_LONG
                            ).show()
                            // Both flags are stored before navigating so later launches can read
                            // them.
                            pref.putBoolean("is_first_time", true)
                            pref.putBoolean("isBackgroundMusic", true)
                            // With no stored value for the purchase key, the default false applies
                            // and the user sees PremiumActivity. HomeActivity opens only when that
                            // flag is true. Both get isFirst true, and this screen finishes.
                            if (!pref.getBoolean(Constants.isPurchase, false)) {
                                val intent = Intent(this, PremiumActivity::class.java)
                                intent.putExtra("isFirst", true)
                                startActivity(intent)
                                finish()
                            } else {
                                val intent = Intent(this, HomeActivity::class.java)
                                intent.putExtra("isFirst", true)
                                startActivity(intent)
                                finish()
                            }

                        }
                    } else {
                        Toast.makeText(
                            context, "In App Rating failed", Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else {
                // This is the fallback when the review request fails. It opens this app's store
                // page by package name and shows a toast if no app handles the market scheme.
                val marketUri = Uri.parse("market://details?id=" + this.packageName)
                val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
                try {
                    startActivity(marketIntent)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(
                        this, " Unable to find market app", Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
