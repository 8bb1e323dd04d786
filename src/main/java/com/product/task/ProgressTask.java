/*
 * Base for downloads that run behind a spinner dialog: onPreExecute opens the dialog on the main
 * thread, the subclass does the work in doInBackground, and onPostExecute closes the dialog and
 * shows exactly one toast.
 */
package com.product.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.norrorex.magazin.newnova.R;
import com.product.utilities.MyUtilities;

/**
 * A download behind the dialog_custom_progress dialog, as DataResetTask shows it. doInBackground
 * returns "" on success, else the failure's message; either is toasted at the end.
 */
abstract class ProgressTask extends AsyncTask<String, Integer, String> {
    /**
     * Protected so subclasses can use it for their requests; it must be an Activity because the
     * dialog needs its window.
     */
    protected final Activity context;
    private final String doneMessage;
    /**
     * Null until onPreExecute shows the dialog, which is why it is checked before dismiss.
     */
    private ProgressDialog progr = null;

    ProgressTask(Activity context, String doneMessage) {
        this.context = context;
        this.doneMessage = doneMessage;
    }

    @Override
    protected void onPreExecute() {
        try {
            // Shows an indeterminate dialog; the custom layout set next replaces its content, so
            // this message text is not what the user sees.
            progr = ProgressDialog.show(context, "", "Call requesting to server...", true);
            progr.setContentView(R.layout.dialog_custom_progress);
            ProgressBar spinner = progr.findViewById(R.id.marker_progress);
            spinner.setProgress(50);
            progr.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            // A dialog that fails to show does not stop the task; the download still runs without
            // it.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String failure) {
        try {
            // The isShowing check avoids dismissing a dialog that is already closed.
            if (progr != null && progr.isShowing()) {
                progr.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any value hasValue rejects, such as the "" returned on success, shows doneMessage
        // instead.
        MyUtilities.showToast(context, MyUtilities.hasValue(failure) ? failure : doneMessage);
    }
}
