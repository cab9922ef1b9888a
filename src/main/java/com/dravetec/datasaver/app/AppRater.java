/*
 * Decides on each call whether to ask the user to rate the app, keeping a launch count, the
 * first-launch time and an opt-out flag in the private "apprater" preferences. maybeShowRateDialog
 * updates those values through one editor and, once both thresholds are met, passes that same
 * editor to showRateDialog, whose buttons are wired to separate listener classes. Only the "No,
 * thanks" listener writes to that editor, setting the opt-out flag. So once the thresholds are
 * crossed, the dialog comes back on every call until that button is pressed.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater
{

    private static String appName;
    private static String packageName;

    public static void maybeShowRateDialog(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once the opt-out flag is set, this returns before the count is incremented, so the
        // stored count stops changing.
        if (sharedPreferences.getBoolean("dontshowagain", false)) {
        	return;
        }
        
        SharedPreferences.Editor editor = sharedPreferences.edit();
        long launchCount = 1L + sharedPreferences.getLong("launch_count", 0L);
        editor.putLong("launch_count", launchCount);
        long firstLaunch = sharedPreferences.getLong("date_firstlaunch", 0L);
        // A stored 0 means no first launch has been recorded yet, so the current time becomes the
        // start of the three-day wait.
        if (firstLaunch == 0L)
        {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        // Ask after at least 7 launches and 3 days since the first launch
        if ((launchCount >= 7L) && (System.currentTimeMillis() >= firstLaunch + 259200000L)) {
            showRateDialog(context, editor);
        }
        // The commit comes after the dialog is shown. dialog.show() does not block, so the new
        // count is saved before the user picks a button.
        editor.commit();
    }

    public static void showRateDialog(Context context, final SharedPreferences.Editor editor)
    {
        // These static fields are overwritten on each call with the current context's values.
        appName = context.getString(R.string.app_name);
        packageName = context.getPackageName();
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate " + appName);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        textView.setText("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!");
        textView.setWidth(240);
        textView.setPadding(5, 4, 5, 10);
        layout.addView(textView);
        Button rateButton = new Button(context);
        rateButton.setText("Rate This App");
        rateButton.setOnClickListener(new RateButtonListener(context, dialog));
        layout.addView(rateButton);
        Button remindButton = new Button(context);
        remindButton.setText("Remind me later");
        remindButton.setOnClickListener(new RemindLaterListener(dialog));
        layout.addView(remindButton);
        Button noThanksButton = new Button(context);
        noThanksButton.setText("No, thanks");
        noThanksButton.setOnClickListener(new NoThanksListener(editor, dialog));
        layout.addView(noThanksButton);
        Button downloadButton = new Button(context);
        downloadButton.setText("Download Full Version");
        downloadButton.setOnClickListener(new DownloadFullListener(context));
        layout.addView(downloadButton);
        dialog.setContentView(layout);
        dialog.show();
    }
}
