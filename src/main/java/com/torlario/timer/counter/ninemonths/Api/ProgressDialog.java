/*
 * One shared modal spinner on layout progressbar_dialog_layout. show replaces any spinner that is
 * showing; dismiss does nothing when none shows.
 */
package com.torlario.timer.counter.ninemonths.Api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.torlario.timer.counter.ninemonths.R;

/**
 * Created on the first getInstance call and kept for the life of the process, so every caller
 * shares the one dialog field.
 */
public class ProgressDialog {

    private static ProgressDialog instance;
    /**
     * Holds the dialog last built by show and is null after dismiss, so dismiss can run any number
     * of times.
     */
    private Dialog dialog;

    public static ProgressDialog getInstance() {
        if (instance == null) {
            instance = new ProgressDialog();
        }
        return instance;
    }

    public void show(Activity activity) {
        // Closes the previous spinner first so two never stack, even when it was shown on another
        // Activity.
        dismiss();
        dialog = new Dialog(activity);
        // The title feature must be requested before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progressbar_dialog_layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and taps outside cannot close it, so it stays until dismiss runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
