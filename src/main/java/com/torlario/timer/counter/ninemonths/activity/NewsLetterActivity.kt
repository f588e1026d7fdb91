/*
 * Collects an email for a newsletter signup and records it by creating a Firebase Authentication
 * account for that address with a random password. onCreate makes the status bar transparent and
 * calls findViews, which binds the views. Back and skip both leave the screen, and subscribe runs
 * validate. validate rejects an empty or malformed address with a toast before any network call,
 * and reports the result of account creation with a toast.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.graphics.Color
import android.util.Base64
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import android.os.Bundle
import java.security.SecureRandom

class NewsLetterActivity : BaseActivity() {
    private lateinit var btnSkip: AppCompatTextView
    private lateinit var ivBack: AppCompatImageView
    private lateinit var btnSubScribe: AppCompatButton
    private lateinit var etEmail: AppCompatEditText
    private lateinit var auth: FirebaseAuth
    /**
     * Holds the text of the last subscribe attempt; it is empty until validate first runs.
     */
    private var email: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_letter)
        auth = Firebase.auth
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        findViews()
    }

    private fun findViews() {
        btnSkip = findViewById(R.id.btnSkip)
        ivBack = findViewById(R.id.ivBack)
        btnSubScribe = findViewById(R.id.btnSubScribe)
        etEmail = findViewById(R.id.etEmail)

        ivBack.setOnClickListener {
            onBackPressed()
        }

        btnSkip.setOnClickListener {
            onBackPressed()
        }
        btnSubScribe.setOnClickListener {
            validate()
        }
    }

    private fun validate() {
        email = etEmail.text.toString()
        if (email.isEmpty()) {
            Toast.makeText(this, "Please enter email", Toast.LENGTH_SHORT).show()
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.text.toString()).matches()) {
            Toast.makeText(this, "Your email is not valid", Toast.LENGTH_SHORT).show()

        } else {
            // The subscription is stored as a Firebase account with a random password
            val pass = randomPassword()
            // Creating an account fails for an address that is already registered. Passing the
            // activity ties the listener to it, so the listener is removed when the activity
            // stops.
            auth.createUserWithEmailAndPassword(etEmail.text.toString(), pass)
                .addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        Toast.makeText(this, "subscribe", Toast.LENGTH_SHORT).show()
                    } else if (task.isComplete) {
                        Toast.makeText(this, task.exception?.message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, "Your email is not valid", Toast.LENGTH_SHORT).show()

                    }
                }
        }
    }

    /**
     * 24 random bytes encode to exactly 32 Base64 characters with no padding, and NO_WRAP keeps
     * them on one line. The result lives only in a local variable for the sign-up call and is
     * never stored or shown.
     */
    private fun randomPassword(): String {
        val bytes = ByteArray(24)
        SecureRandom().nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * finish runs after super, so both back and skip close this screen whatever BaseActivity's own
     * back handling does.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
