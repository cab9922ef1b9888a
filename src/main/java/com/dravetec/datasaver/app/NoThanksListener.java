/*
 * Handles the rating dialog's opt-out button. It stores the flag that makes
 * AppRater.maybeShowRateDialog return early, then closes the dialog.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class NoThanksListener
        implements View.OnClickListener
{
    final SharedPreferences.Editor editor;
    final Dialog dialog;

    NoThanksListener(SharedPreferences.Editor editor, Dialog dialog)
    {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // With a null editor nothing is saved and the dialog just closes, so the rating prompt can
        // appear again.
        if (this.editor != null)
        {
            this.editor.putBoolean("dontshowagain", true);
            this.editor.commit();
        }
        this.dialog.dismiss();
    }
}
