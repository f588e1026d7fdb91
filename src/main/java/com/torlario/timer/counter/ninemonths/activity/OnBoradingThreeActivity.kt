/*
 * Third onboarding screen: it plays a bundled raw video as soon as the screen is created, and its
 * Next button opens OnBoardingFourActivity and finishes this one, so pressing Back on the next
 * screen skips over it.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.torlario.timer.counter.ninemonths.R

class OnBoradingThreeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_borading_three)
        var onBoardingThree = findViewById<VideoView>(R.id.OnBoardingThree)
        var btnNext = findViewById<AppCompatButton>(R.id.btnNext)
        // The android.resource URI is built from the package name and the raw resource id, so
        // VideoView plays the clip straight from the APK.
        onBoardingThree.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + R.raw.on_boarding_three))
        onBoardingThree.start()
        btnNext.setOnClickListener {
            startActivity(Intent(this,OnBoardingFourActivity::class.java))
            finish()
        }
}
}
