/*
 * Plays the first bundled onboarding video as soon as the screen is created. The Next button opens
 * OnBoardingTwoActivity and finishes this one, so the steps run forward one screen at a time.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.torlario.timer.counter.ninemonths.R

class OnBoradingOneActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_borading_one)
        val mVideoView = findViewById<VideoView>(R.id.OnBoardingOne)
        val btnNext = findViewById<AppCompatButton>(R.id.btnNext)
        mVideoView.setVideoURI(Uri.parse("android.resource://" + packageName + "/"
            + R.raw.on_boarding_one));
        mVideoView.start(); //start the video
        btnNext.setOnClickListener {
            val i = Intent(this, OnBoardingTwoActivity::class.java)
            startActivity(i)
            finish()
        }
    }
}
