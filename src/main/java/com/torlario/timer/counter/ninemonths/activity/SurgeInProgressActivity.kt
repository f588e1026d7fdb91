/*
 * Shows a fixed screen drawn edge to edge beneath a transparent status bar, whose only control is
 * a back arrow. The arrow goes through navigateToHomeApp to onBackPressed, so the arrow and the
 * system back button close the screen the same way.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.torlario.timer.counter.ninemonths.R

class SurgeInProgressActivity : AppCompatActivity() {
    private lateinit var ivBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_surge_in_progress)

        window.apply {
            // The translucent flag would override statusBarColor, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for that colour to apply at all.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = Color.TRANSPARENT
        }

        findViews()
    }

    private fun findViews() {
        ivBack = findViewById(R.id.ivBack)

        ivBack.setOnClickListener {
            navigateToHomeApp()
        }
    }



    private fun navigateToHomeApp() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


}
