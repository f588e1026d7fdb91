/*
 * Shows a web page inside the app. onCreate inflates the layout, applies the language, makes the
 * status bar transparent and lets content draw behind it, looks up the views, and then reads the
 * "url" and "title" extras and hands the address to the WebView. The back icon and onViewClicked
 * both go through onBackPressed, which closes the activity.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity

class WebActivity : BaseActivity() {

    private lateinit var context: Context
    private var webURL: String? = null
    private var title: String? = null
    var webView: WebView? = null

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: AppCompatTextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        context = this
        // Runs before any text is assigned, so the title set below uses the chosen language.
        setLanguage()

        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Fullscreen layout together with the transparent colour below lets the page show
            // behind the status bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            statusBarColor = Color.TRANSPARENT
        }

        findViews()

        // Any exception here is printed and leaves the screen empty instead of crashing. This
        // includes a missing "url" extra, which makes the non-null assertion in initializeWebView
        // throw.
        try {
            // The title is only read when a url extra exists; otherwise tvTitle receives null and
            // shows nothing.
            if (intent.getStringExtra("url") != null) {
                webURL = intent.getStringExtra("url")
                title = intent.getStringExtra("title")
            }
            tvTitle.text = title
            initializeWebView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun findViews() {
        ivBack = findViewById(R.id.ivBack)
        tvTitle = findViewById(R.id.tvTitle)
        webView = findViewById(R.id.webView)
        ivBack.setOnClickListener { onBackPressed() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initializeWebView() {
        val settings = webView!!.settings
        settings.builtInZoomControls = true
        settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening an
        // external browser.
        webView!!.webViewClient = WebViewClient()
        // This is a substring test, so an address like "a.pdf?x=1" also goes to the viewer.
        if (webURL!!.contains(".pdf")) {
            // PDFs are shown through the Google Docs viewer
            webView!!.loadUrl("https://docs.google.com/gview?embedded=true&url=$webURL")
        } else
            webView!!.loadUrl(webURL!!)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun onViewClicked() {
        onBackPressed()
    }
}
