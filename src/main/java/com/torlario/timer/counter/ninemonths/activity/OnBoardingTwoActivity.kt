/*
 * Plays the second bundled onboarding video as soon as the screen is created. The Next button
 * opens the third onboarding screen and finishes this one, so Back does not return here.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.torlario.timer.counter.ninemonths.R

class OnBoardingTwoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding_two)
        val mVideoView = findViewById<VideoView>(R.id.OnBoardingTwo)
        val btnNext = findViewById<AppCompatButton>(R.id.btnNext)
        mVideoView.setVideoURI(Uri.parse("android.resource://" + packageName + "/"
            + R.raw.on_boarding_two));
        mVideoView.start(); //start the video
        btnNext.setOnClickListener {
            val i = Intent(this, OnBoradingThreeActivity::class.java)
            startActivity(i)
            finish()
        }
    }
}
