/*
 * Shows the settings screen where the user can toggle and reorder audio tracks, switch background
 * music and counting audio, pick one of two breathing patterns, change the language and clear all
 * recorded surges, and can also open web pages, email, the store or a share sheet. onCreate runs a
 * fixed sequence: colours, view lookup with click wiring, the track list, then restoring the
 * breathing pattern and switch states from preferences. Track state lives in HomeActivity's shared
 * lists: audioListAll holds every track in display order and audioList holds the enabled ones.
 * Both the adapter listener and the drag handler change these lists. Leaving the screen returns a
 * result telling the caller whether the stored language differs from HomeActivity.lang.
 */
package com.torlario.timer.counter.ninemonths.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.adapter.SettingAdapter
import com.torlario.timer.counter.ninemonths.baseclass.BaseActivity
import com.torlario.timer.counter.ninemonths.listener.SettingItemClickListener
import com.torlario.timer.counter.ninemonths.widget.Constants

import java.util.Collections
import java.util.Locale

class SettingActivity : BaseActivity() {

    private var TAG = "SettingActivity"
    private lateinit var ivBack: ImageView
    private lateinit var ivPremium: RelativeLayout
    private lateinit var rvTrack: RecyclerView
    private lateinit var switchBgMusic: SwitchCompat
    private lateinit var switchCountingAudio: SwitchCompat
    private lateinit var llLanguage: LinearLayout
    private lateinit var llHelp: LinearLayout
    private lateinit var llAudioTips: LinearLayout
    private lateinit var llClearAllSurges: LinearLayout
    private lateinit var llContractionInfoApp: LinearLayout
    private lateinit var llContactApp: LinearLayout
    private lateinit var llRateApp: LinearLayout
    private lateinit var llShareApp: LinearLayout
    private lateinit var llSendFeedback: LinearLayout
    private lateinit var llNewsletterSignup: LinearLayout
    private lateinit var llPrivacyPolicy: LinearLayout
    private lateinit var llBreathingPattern1: LinearLayout
    private lateinit var tvBreathingPattern1: AppCompatTextView
    private lateinit var llBreathingPattern2: LinearLayout
    private lateinit var tvBreathingPattern2: AppCompatTextView

    /**
     * Both colours are filled in by initValues and unwrapped with !! in setBreathingPattern, so
     * initValues must run before any breathing-pattern highlight is drawn.
     */
    private var whiteColor: Int? = null
    private var theme1Color: Int? = null

    /**
     * Assigned in initRecyclerView and assigned again from the RecyclerView in onMove; the item
     * listener uses it to redraw rows after a refused change.
     */
    lateinit var settingAdapter: SettingAdapter

    /**
     * The adapter calls this when a track's switch changes. Checking a track adds it to audioList
     * only if it is not already there. Unchecking removes it only while more than one track stays
     * enabled, so this path never empties audioList. Example: with audioList [A], unchecking A
     * finds size 1, shows the toast and rebinds every row, and the list is left unchanged.
     */
    private var listener: SettingItemClickListener = object : SettingItemClickListener {
        override fun onItemClick(position: Int, isChecked: Boolean, item: String) {

            if (isChecked) {
                if (!HomeActivity.audioList.contains(item)) {
                    HomeActivity.audioList.add(item)
                    // playRefresh runs only when audioList really changed, not when an already
                    // enabled track is checked again.
                    playRefresh()
                }
            } else {
                if (HomeActivity.audioList.contains(item)) {
                    if (HomeActivity.audioList.size > 1) {
                        HomeActivity.audioList.remove(item)
                        playRefresh()
                    } else {
                        showToast("You can’t off this audio. Atleast one audio must be on.", true)
                        settingAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * The order matters: views must be inflated before findViews, colours must be loaded before
     * setBreathingPattern, and rvTrack and ivPremium (lateinit) must be found before
     * initRecyclerView uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setLanguage()
        setupWindowFlags()
        initValues()
        findViews()
        initRecyclerView()
        setBreathingPattern()
        setSavedValues()
    }

    /**
     * Also called again from onActivityResult after the premium screen returns OK. That lets drag
     * reordering and the hidden premium view take effect without restarting this screen.
     */
    private fun initRecyclerView() {
        rvTrack.setHasFixedSize(true)
        rvTrack.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Drag reordering is attached only when Constants.isPurchaseValue is true; otherwise the
        // premium view stays visible and the rows cannot be moved.
        if (Constants.isPurchaseValue) {
            itemTouchHelper.attachToRecyclerView(rvTrack)
            ivPremium.visibility = View.GONE
        }
        // The adapter gets HomeActivity.audioListAll, the same list that onMove reorders in place.
        settingAdapter = SettingAdapter(this, listener, HomeActivity.audioListAll)
        settingAdapter.differ.submitList(HomeActivity.audioListAll)
        rvTrack.adapter = settingAdapter
    }

    /**
     * Lets the layout extend under a transparent status bar: the translucent flag is cleared, and
     * the window draws the system bar background with fullscreen layout.
     */
    private fun setupWindowFlags() {
        window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = Color.TRANSPARENT
        }
    }

    private fun initValues() {
        whiteColor = resources.getColor(R.color.white)
        theme1Color = resources.getColor(R.color.theme1)
    }

    /**
     * Besides finding views, this wires every click and switch listener, so it depends on
     * setContentView having run.
     */
    private fun findViews() {
        llBreathingPattern1 = findViewById(R.id.llBreathingPattern1)
        llBreathingPattern2 = findViewById(R.id.llBreathingPattern2)
        tvBreathingPattern1 = findViewById(R.id.tvBreathingPattern1)
        tvBreathingPattern2 = findViewById(R.id.tvBreathingPattern2)
        ivBack = findViewById(R.id.ivBack)
        ivPremium = findViewById(R.id.ivPremium)
        rvTrack = findViewById(R.id.rvTrack)
        switchBgMusic = findViewById(R.id.switchBgMusic)
        switchCountingAudio = findViewById(R.id.switchCountingAudio)
        llLanguage = findViewById(R.id.llLanguage)
        llHelp = findViewById(R.id.llHelp)
        llClearAllSurges = findViewById(R.id.llClearAllSurges)
        llRateApp = findViewById(R.id.llRateApp)
        llShareApp = findViewById(R.id.llShareApp)
        llSendFeedback = findViewById(R.id.llSendFeedback)
        llNewsletterSignup = findViewById(R.id.llNewsletterSignup)
        llPrivacyPolicy = findViewById(R.id.llPrivacyPolicy)
        llAudioTips = findViewById(R.id.llAudioTips)
        llContractionInfoApp = findViewById(R.id.llContractionInfoApp)
        llContactApp = findViewById(R.id.llContactApp)

        // Web pages open in WebActivity through openActivity, which passes the title and url as
        // extras.
        llContractionInfoApp.setOnClickListener {
            val title = resources.getString(R.string.ContractionInfo)
            val url = "https://timer-info.example/faq//"
            openActivity(title, url)
        }
        llContactApp.setOnClickListener {
            openMail("Send Feedback")
        }

        ivBack.setOnClickListener {
            onBackPressed()
        }
        llLanguage.setOnClickListener {
            showChangeLang()
        }
        llHelp.setOnClickListener {
            val title = resources.getString(R.string.show_app_help)
            val url = "https://app-help.example/contraction-counter-app-help/"
            openActivity(title, url)
        }
        // Reads the three stored surge lists. A null start list or three empty lists only shows
        // the no-surges toast. If any list has entries, a confirmation dialog opens; for example,
        // two start times with empty stop and difference lists still opens it.
        llClearAllSurges.setOnClickListener {

            val startTimeList = pref.getAudioList("start_time")
            val stopTimeList = pref.getAudioList("stop_time")
            val timerDiffList = pref.getListInt("time_difference")

            if (startTimeList == null) {
                showToast(getString(R.string.you_dont_have_any_surges), true)
                return@setOnClickListener
            } else if (0 == startTimeList.size &&
                0 == stopTimeList.size &&
                0 == timerDiffList.size
            ) {
                showToast(getString(R.string.you_dont_have_any_surges), true)
            } else {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                // The dialog view is inflated against the content root with attachToRoot false, so
                // its layout params resolve without adding it to the activity.
                val viewGroup = findViewById<ViewGroup>(android.R.id.content)
                val dialogView: View = LayoutInflater.from(it.context).inflate(
                    R.layout.dialog_clear_all_surges, viewGroup, false
                )
                // With cancelable false, back presses and outside touches do not close the dialog;
                // only the Yes and No buttons dismiss it.
                builder.setCancelable(false)

                builder.setView(dialogView)
                val alertDialog: AlertDialog = builder.create()
                // A transparent window background lets the dialog layout's own shape show instead
                // of the default dialog frame.
                alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

                dialogView.findViewById<AppCompatTextView>(
                    R.id.tvPremium
                ).visibility = View.GONE
                // When Yes is tapped, the preferences are read again and all three lists must be
                // non-null and non-empty before anything is cleared. Example: three start times,
                // three stop times and no differences count as no surges, so nothing is wiped.
                // Otherwise each list is emptied and written back under its own key.
                dialogView.findViewById<AppCompatTextView>(
                    R.id.btnYes
                ).setOnClickListener { view ->
                    if (pref.getAudioList("start_time") != null
                        && pref.getAudioList("start_time").size > 0
                        && pref.getAudioList("stop_time") != null
                        && pref.getAudioList("stop_time").size > 0
                        && pref.getListInt("time_difference") != null
                        && pref.getListInt("time_difference").size > 0
                    ) {
                        val startTimeList = pref.getAudioList("start_time");
                        val stopTimeList = pref.getAudioList("stop_time");
                        val timerDiffList = pref.getListInt("time_difference");

                        startTimeList.clear();
                        stopTimeList.clear();
                        timerDiffList.clear();

                        pref.putAudioList("start_time", startTimeList)
                        pref.putAudioList("stop_time", stopTimeList)
                        pref.putListInt("time_difference", timerDiffList)
                        showToast(getString(R.string.clear_all_surges), true)
                    } else {
                        showToast(getString(R.string.you_dont_have_any_surges), true)
                    }
                    // The dialog closes on both branches, whether or not anything was cleared.
                    alertDialog.dismiss()
                }
                dialogView.findViewById<AppCompatTextView>(
                    R.id.tvNo
                ).setOnClickListener(View.OnClickListener {
                    alertDialog.dismiss()
                })
                alertDialog.show()
            }

        }
        // The market scheme URI needs a store app to handle it; ActivityNotFoundException is
        // caught so a device without one shows a toast instead of crashing.
        llRateApp.setOnClickListener {
            val uri: Uri = Uri.parse("market://details?id=" + this.packageName);
            val goToMarket: Intent = Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);

            } catch (e: ActivityNotFoundException) {
                showToast(" Unable to find market app", true);
            }
        }
        // Opened for a result with request code Constants.UPDATE_REQUEST_CODE; onActivityResult
        // rebuilds the track list when the premium screen returns OK.
        ivPremium.setOnClickListener {
            val intent = Intent(this, PremiumActivity::class.java)
            intent.putExtra("isFirst", false)
            startActivityForResult(intent, Constants.UPDATE_REQUEST_CODE)
        }
        // trimIndent drops the blank first and last lines of the message, leaving the
        // recommendation line and a store link built from packageName. Any exception from building
        // or launching the chooser is swallowed.
        llShareApp.setOnClickListener {
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                val shareMessage =
                    ("\n                   \nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id="
                            + packageName + "\n              ").trimIndent()
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                startActivity(Intent.createChooser(shareIntent, "choose one"))
            } catch (e: Exception) {

            }
        }
        llSendFeedback.setOnClickListener {
            openMail("Send Feedback")
        }
        llNewsletterSignup.setOnClickListener {
            navigateToNewsLetter()
        }
        llPrivacyPolicy.setOnClickListener {
            val title = resources.getString(R.string.privacy_policy)
            val url = resources.getString(R.string.policy_link)
            openActivity(title, url)
        }
        llAudioTips.setOnClickListener {
            val title = resources.getString(R.string.audio_tips)
            val url = resources.getString(R.string.audio_tips_link)
            openActivity(title, url)
        }
        // Stores the switch state under isBackgroundMusic and calls playRefresh on every change,
        // including the one caused when setSavedValues restores a true value.
        switchBgMusic.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked)
                pref.putBoolean("isBackgroundMusic", isChecked)
            else
                pref.putBoolean("isBackgroundMusic", isChecked)

            playRefresh()
        }
        // Counting audio only stores its state; unlike background music, it does not call
        // playRefresh.
        switchCountingAudio.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked)
                pref.putBoolean("isCountingAudio", isChecked)
            else
                pref.putBoolean("isCountingAudio", isChecked)
        }
        // The two pattern rows write a mutually exclusive pair of flags: choosing one sets its
        // flag true and the other false, after highlighting the chosen row.
        llBreathingPattern1.setOnClickListener {
            setBreathingPattern(llBreathingPattern1, tvBreathingPattern1)
            pref.putBoolean("breathing_pattern_4s", true)
            pref.putBoolean("breathing_pattern_3s", false)
        }
        llBreathingPattern2.setOnClickListener {
            setBreathingPattern(llBreathingPattern2, tvBreathingPattern2)
            pref.putBoolean("breathing_pattern_4s", false)
            pref.putBoolean("breathing_pattern_3s", true)
        }
    }

    /**
     * The dialog opens with no item preselected (-1). Each position maps in list order to a
     * language code; setLocale stores it and recreate reloads the activity with the new resources
     * before the dialog is dismissed.
     */
    private fun showChangeLang() {
        val listItems = arrayOf<CharSequence>(
            "English", "Romanian", "French", "German", "Japanese", "Portuguese"
        )
        val mBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        mBuilder.setTitle("Choose Language")
        mBuilder.setSingleChoiceItems(listItems, -1) { dialogInterface, position ->
            when (position) {
                0 -> {
                    setLocale("en")
                    recreate()
                }
                1 -> {
                    setLocale("ro")
                    recreate()
                }
                2 -> {
                    setLocale("fr")
                    recreate()
                }
                3 -> {
                    setLocale("de")
                    recreate()
                }
                4 -> {
                    setLocale("ja")
                    recreate()
                }
                5 -> {
                    setLocale("pt")
                    recreate()
                }
            }
            dialogInterface.dismiss()
        }
        val mDialog: AlertDialog = mBuilder.create()
        mDialog.show()
    }


    /**
     * Updates the default locale and the base context's resource configuration, then saves the
     * code under My_Lang. onBackPressed compares that saved code with HomeActivity.lang.
     */
    private fun setLocale(lang: String?) {
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        baseContext.resources
            .updateConfiguration(config, baseContext.resources.displayMetrics)
        pref.putString("My_Lang", lang)
    }

    private fun navigateToNewsLetter() {
        startActivity(Intent(this, NewsLetterActivity::class.java))
    }

    /**
     * Opens onboarding with the show_help extra set to true.
     */
    private fun navigateToOnBoarding() {
        val intent = Intent(this, OnBoardingActivity::class.java)
        intent.putExtra("show_help", true)
        startActivity(intent)
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail, and the subject
     * is added as an extra.
     */
    private fun openMail(subject: String) {
        val intent = Intent(
            Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "hello@support-mail.example", null
            )
        )
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        startActivity(Intent.createChooser(intent, "Email to -"))
    }

    private fun openActivity(title: String, url: String) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * Both rows are reset to the unselected border and theme colour first, and then only the given
     * row is highlighted, so exactly one pattern ever looks selected.
     */
    private fun setBreathingPattern(background: LinearLayout, tv: AppCompatTextView) {
        llBreathingPattern1.setBackgroundResource(R.drawable.ic_blank_background_with_border3)
        tvBreathingPattern1.setTextColor(theme1Color!!)
        llBreathingPattern2.setBackgroundResource(R.drawable.ic_blank_background_with_border3)
        tvBreathingPattern2.setTextColor(theme1Color!!)

        background.setBackgroundResource(R.drawable.ic_blue_background_with_border)
        tv.setTextColor(whiteColor!!)
    }

    /**
     * The 4s flag wins if both are true. When neither is set, the first pattern is highlighted as
     * the default, but this only changes the display; no preference is written.
     */
    private fun setBreathingPattern() {
        if (pref.getBoolean("breathing_pattern_4s", false)) {
            setBreathingPattern(llBreathingPattern1, tvBreathingPattern1)
        } else if (pref.getBoolean("breathing_pattern_3s", false)) {
            setBreathingPattern(llBreathingPattern2, tvBreathingPattern2)
        } else {
            setBreathingPattern(llBreathingPattern1, tvBreathingPattern1)
        }
    }

    private fun setSavedValues() {
        // These run after findViews attached the listeners, so restoring a true value fires the
        // switch listeners and writes the same value back.
        switchBgMusic.isChecked = pref.getBoolean("isBackgroundMusic", false)
        switchCountingAudio.isChecked = pref.getBoolean("isCountingAudio", false)
    }

    /**
     * Always finishes with RESULT_OK; isUpdateLanguage is true only when the saved My_Lang differs
     * from HomeActivity.lang. The back icon routes through here as well.
     */
    override fun onBackPressed() {

        val intent = Intent()
        if (HomeActivity.lang != pref.getString("My_Lang")) {
            intent.putExtra("isUpdateLanguage", true)
        } else {
            intent.putExtra("isUpdateLanguage", false)
        }

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Built lazily on first access, which happens only when the purchase flag is set. Rows can be
     * dragged in all four directions, and swiping is disabled by the zero swipe flags.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy {
        val simpleItemTouchCallback =
            object :
                ItemTouchHelper.SimpleCallback(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    0
                ) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {

                    // ItemTouchHelper calls onMove for each neighbour the dragged row passes, so
                    // swapping from and to one step at a time keeps audioListAll in display order.
                    // Example: dragging A from [A,B,C] down two rows gives swap(0,1) → [B,A,C],
                    // then swap(1,2) → [B,C,A].
                    settingAdapter = recyclerView.adapter as SettingAdapter
                    val from = viewHolder.adapterPosition
                    val to = target.adapterPosition
                    settingAdapter!!.notifyItemMoved(from, to)
                    Collections.swap(HomeActivity.audioListAll, from, to)
                    // keep the enabled audio list in the new display order
                    val audioListNew: ArrayList<String> = ArrayList()

                    // Rebuilds the enabled list in the new display order. Example: with
                    // audioListAll [B,C,A] and audioList [A,B], the result is [B,A].
                    for (audio in HomeActivity.audioListAll) {
                        if (HomeActivity.audioList.contains(audio)) {
                            audioListNew.add(audio)
                        }
                    }
                    HomeActivity.audioList.clear()
                    HomeActivity.audioList.addAll(audioListNew)

                    // Returning true tells ItemTouchHelper the move was applied, so it keeps
                    // tracking the row at its new position.
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                }

                // While a row is being dragged it is stretched vertically and faded; clearView
                // restores scale and alpha once the drag ends or is cancelled.
                override fun onSelectedChanged(
                    viewHolder: RecyclerView.ViewHolder?,
                    actionState: Int
                ) {
                    super.onSelectedChanged(viewHolder, actionState)
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {

                        viewHolder?.itemView?.scaleY = 1.3f
                        viewHolder?.itemView?.alpha = 0.7f
                    }
                }

                override fun clearView(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ) {
                    super.clearView(recyclerView, viewHolder)
                    viewHolder.itemView.scaleY = 1f
                    viewHolder.itemView.alpha = 1.0f
                }
            }

        ItemTouchHelper(simpleItemTouchCallback)
    }

    /**
     * After a successful premium flow, the list is rebuilt so the purchase flag is checked again
     * for drag support and the premium view.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.UPDATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            initRecyclerView()
        }
    }

}
