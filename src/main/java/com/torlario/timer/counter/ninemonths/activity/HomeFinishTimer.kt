/*
 * Waits five minutes (300000 ms, with ticks every 1000 ms that are ignored), then calls startHome.
 * When the review-info task succeeds, it sets Is_HomeReview, gives the ReviewInfo to the activity
 * and calls onShowReview.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.os.CountDownTimer
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

class HomeFinishTimer(private val startHome: () -> Int,private val reviewRequest: Task<ReviewInfo>,private val activity: HomeActivity): CountDownTimer(300000, 1000) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        println("============ strtHome onFinish= " + (startHome.invoke()))
        // A Task runs a listener at once if it has already completed, so a review request that
        // finished before the timer is still used.
        reviewRequest.addOnCompleteListener { task ->

            if (task.isSuccessful) {
                activity.pref.putBoolean("Is_HomeReview",true)
                activity.reviewInfo = task.result
                activity.onShowReview()
            }
        }
    }

}
