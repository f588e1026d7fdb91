/*
 * Paywall screen that loads the current RevenueCat offering, shows the price of the package whose
 * product id equals Constants.SPECIAL_YEARLY, and lets the user buy the first package, restore
 * purchases, or open the policy and terms pages in WebActivity. onCreate sets up the views and
 * click handlers first. It then fetches offerings only when Utils.checkConnection reports a
 * connection, and otherwise shows a dialog, leaving availablePackages null. Purchase and restore
 * results are written to the shared pref under Constants.isPurchase and may start the Play in-app
 * review flow. The isFirst extra decides whether leaving the screen goes to HomeActivity or
 * returns a result to the caller.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.torlario.timer.counter.ninemonths.Api.Utils
import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity
import com.torlario.timer.counter.ninemonths.widget.Constants
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.PurchaseCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.models.PurchaseState
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import kotlin.text.equals

class PremiumActivity : BaseActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var tvMayBe: AppCompatTextView
    private lateinit var tvRestore: AppCompatButton
    private lateinit var tvPolicy: AppCompatTextView
    private lateinit var tvPurchase: AppCompatButton
    private lateinit var tvTerms: AppCompatTextView
    private lateinit var tvBeforDesPrice: AppCompatTextView
    private lateinit var tvPrice: AppCompatTextView
    /**
     * Filled only by the offerings callback in initializeBilling; it stays null until that
     * callback succeeds.
     */
    private var availablePackages: List<Package>? = null
    /**
     * This and purchaseProduct always point at the first entry of availablePackages, whatever
     * product that is; purchase() sets both again before each buy.
     */
    private var purchasePackage: Package? = null
    private var purchaseProduct: StoreProduct? = null
    /**
     * True when the caller passed the isFirst extra; it reveals tvMayBe and makes both close and
     * tvMayBe open HomeActivity instead of returning a result.
     */
    private var isFirst = false
    private var productId: String? = null

    private var reviewInfo: ReviewInfo? = null
    private var reviewManager: ReviewManager? = null
    /**
     * Requests a ReviewInfo from Play's ReviewManager and, when one is held, launches the in-app
     * review; once that flow completes it opens HomeActivity, and finishAffinity() closes this
     * activity together with those below it in the task.
     */
    fun onShowReview() {
        reviewManager = ReviewManagerFactory.create(applicationContext)
        val request: Task<ReviewInfo> = reviewManager!!.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                reviewInfo = request.result
            } else {
                Toast.makeText(
                    applicationContext,
                    "In App ReviewFlow failed to start",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        if (reviewInfo != null) {
            val flow = reviewManager!!.launchReviewFlow(this, reviewInfo!!)
            // The review flow's completion does not say whether the user actually rated, so the
            // toast and the navigation run in every case.
            flow.addOnCompleteListener { task ->
                Toast.makeText(
                    applicationContext,
                    "In App Rating complete",
                    Toast.LENGTH_LONG
                ).show()
                startActivity(Intent(this, HomeActivity::class.java))
                finishAffinity()
            }
        } else {
            Toast.makeText(applicationContext, "In App Rating failed", Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        setLanguage()
        // Clearing translucent status and enabling system bar backgrounds lets statusBarColor take
        // effect, and LAYOUT_FULLSCREEN lets the layout extend under the now transparent status
        // bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        window.statusBarColor = Color.TRANSPARENT
        isFirst = intent.getBooleanExtra("isFirst", false)

        findViews()
        // A $ followed by a digit is not a Kotlin template, so this is literal text; it is
        // replaced once offerings load.
        val original = "$00.00"

        val spannable = SpannableString(original)
        spannable.setSpan(StrikethroughSpan(), 0, original.length, 0)
        // The span strikes only this first text, while the paint flag keeps the later plain-String
        // price from initializeBilling struck through as well.
        tvBeforDesPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        tvBeforDesPrice.text = spannable
        onClick()
        if (isFirst) {
            tvMayBe.visibility = View.VISIBLE
        }
        productId = Constants.SPECIAL_YEARLY
        if (Utils.checkConnection(applicationContext)) {
            initializeBilling()
        } else {
            showNoInternetDialog()
        }
    }

    /**
     * The dialog cannot be cancelled, and OK only dismisses it without retrying billing, so
     * offerings stay unloaded until the screen is created again.
     */
    fun showNoInternetDialog() {
        val noInternetDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.title_no_internet))
            .setMessage(getString(R.string.msg_no_internet))
            .setCancelable(false).setPositiveButton(getString(android.R.string.ok)
            ) { dialog, _ -> dialog.dismiss() }
            .create()
        noInternetDialog.show()

    }

    /**
     * Offerings arrive asynchronously; a missing current offering or an empty package list throws
     * inside the try and is swallowed, which leaves both price views at their initial text.
     */
    private fun initializeBilling() {
        Purchases.sharedInstance.getOfferings(object : ReceiveOfferingsCallback {
            override fun onError(error: PurchasesError) {
                error.message
            }

            override fun onReceived(offerings: Offerings) {

                try {
                    availablePackages = offerings.current!!.availablePackages
                    // The first package is the one purchase() buys, whether or not it is the
                    // SPECIAL_YEARLY product matched below.
                    purchasePackage = availablePackages!![0]
                    purchaseProduct = availablePackages!![0].product

                    for (i in availablePackages!!.indices) {
                        val sku: String = availablePackages!![i].product.id
                        println("------------ skuuu : $sku")
                        if (sku == Constants.SPECIAL_YEARLY) {
                            val yearlyPrice: String = availablePackages!![i].product.price.formatted
                            tvPrice.text = yearlyPrice
                            // amountMicros is the price in millionths of the currency unit, and
                            // the integer division drops the fraction: for example, 9,990,000
                            // micros × 2 = 19,980,000, and 19,980,000 / 1,000,000 = 19, shown as
                            // "USD 19.00".
                            val doublePrice =
                                availablePackages!![i].product.price.amountMicros * 2 / 1000000

                            val currencyCode: String = availablePackages!![i].product.price.currencyCode
                            val doublePriceText = "$currencyCode $doublePrice.00"

                            tvBeforDesPrice.text = doublePriceText
                        }
                    }

                } catch (e: Exception) {
                    val message = e.message

                }

            }


        })
    }

    private fun findViews() {
        ivBack = findViewById(R.id.ivClose)
        tvRestore = findViewById(R.id.tvRestore)
        tvPolicy = findViewById(R.id.tvPolicy)
        tvMayBe = findViewById(R.id.tvMayBe)
        tvPurchase = findViewById(R.id.tvPurchase)
        tvTerms = findViewById(R.id.tvTerms)
        tvBeforDesPrice = findViewById(R.id.tvBeforDesPrice)
        tvPrice = findViewById(R.id.tvPrice);
    }

    private fun onClick() {
        // Close and tvMayBe follow the same rule: on a first launch they go to HomeActivity;
        // otherwise they leave through the overridden onBackPressed, so the caller receives
        // RESULT_OK.
        ivBack.setOnClickListener {
            if (isFirst) {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            } else {
                onBackPressed()
            }
        }
        tvRestore.setOnClickListener {
            // When there is no connection, the tap does nothing and shows no dialog.
            if (Utils.checkConnection(this)) {
                Purchases.sharedInstance.restorePurchases(object : ReceiveCustomerInfoCallback {
                    override fun onReceived(customerInfo: CustomerInfo) {
                        // Any active subscription marks the user as purchased, both in prefs and
                        // in Constants.isPurchaseValue, before the individual ids are checked.
                        if (customerInfo.activeSubscriptions.isNotEmpty()) {
                            pref.putBoolean(Constants.isPurchase, true)
                            Constants.isPurchaseValue = pref.getBoolean(Constants.isPurchase, false)
                            showToast("Purchase restored successfully..!", true)
                            // Each active id is compared case-insensitively with "monthly_plan": a
                            // match forces purchaseValue to true and starts the review flow, while
                            // each id that does not match shows its own no-purchase toast.
                            for (i in customerInfo.activeSubscriptions.indices) {
                                if (customerInfo.activeSubscriptions.elementAt(i)
                                        .equals("monthly_plan", true)
                                ) {
                                    pref.putBoolean(Constants.isPurchase, true)
                                    Constants.isPurchaseValue =
                                        pref.getBoolean(Constants.isPurchase, false)
                                    Constants.isPurchaseValue = true
                                    onShowReview()
                                    Toast.makeText(
                                        this@PremiumActivity,
                                        "Restore Purchase Successfully",
                                        Toast.LENGTH_SHORT
                                    ).show()

                                }
                                else{
                                    showToast("You don't have any purchase", true)
                                }
                            }
                        } else {
                            showToast("You don't have any purchase", true)
                        }
                    }

                    // A restore error is reported to the user the same way as having no
                    // subscription.
                    override fun onError(purchasesError: PurchasesError) {
                        showToast("You don't have any purchase", true)
                    }
                })
            }
        }
        tvPurchase.setOnClickListener {
            purchase()
        }
        // The policy and terms links both open WebActivity through openActivity, with the title
        // and URL taken from string resources.
        tvPolicy.setOnClickListener {
            val title: String = resources.getString(R.string.privacy_policy)
            val url = getString(R.string.policy_link)
            openActivity(title, url)
        }
        tvMayBe.setOnClickListener {
            if (isFirst) {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            } else {
                onBackPressed()
            }
        }
        tvTerms.setOnClickListener {
            val title: String = resources.getString(R.string.terms_and_condition)
            val url = getString(R.string.terms_of_use_link)
            openActivity(title, url)
        }
    }

    private fun openActivity(title: String, url: String) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * Every back exit, including close and tvMayBe when isFirst is false, sets RESULT_OK with an
     * empty Intent before finishing.
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Buys the first package of the loaded offering, which is the SPECIAL_YEARLY product only if
     * it happens to be listed first.
     */
    private fun purchase() {
        if (Utils.checkConnection(applicationContext)) {
            // An empty package list shows the "Cancelled by User" toast without calling the store.
            if (availablePackages!!.isNotEmpty()) {
                try {

                    purchasePackage = availablePackages!![0]
                    purchaseProduct = availablePackages!![0].product
                    Purchases.sharedInstance.purchasePackage(this,
                        purchasePackage!!,
                        object : PurchaseCallback {
                            override fun onCompleted(
                                storeTransaction: StoreTransaction,
                                customerInfo: CustomerInfo,
                            ) {
                                // Only PURCHASED stores the flag, under the key
                                // Constants.isPurchase.toString(); finish() runs right after
                                // onShowReview returns, without waiting for the review flow.
                                if (storeTransaction.purchaseState == PurchaseState.PURCHASED) {
                                    pref.putBoolean(Constants.isPurchase.toString(), true)
                                    onShowReview()
                                    finish()
                                } else if (storeTransaction.purchaseState == PurchaseState.PENDING) {
                                    showToast("Cancelled by User", true)
                                } else if (storeTransaction.purchaseState == PurchaseState.UNSPECIFIED_STATE) {
                                    showToast("Cancelled by User", true)
                                }
                            }

                            override fun onError(
                                purchasesError: PurchasesError,
                                userCancelled: Boolean,
                            ) {
                                val message = purchasesError.message
                            }
                        })
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            } else {
                showToast("Cancelled by User", true)
            }
        } else {
            showNoInternetDialog()
        }
    }

    private fun getSkuDetails() {
    }
}
