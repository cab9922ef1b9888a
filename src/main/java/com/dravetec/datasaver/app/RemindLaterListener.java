/*
 * Dismisses the rating dialog without writing anything, so AppRater shows it again on its next
 * check while the thresholds still hold.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.view.View;

final class RemindLaterListener
        implements View.OnClickListener
{
    final Dialog dialog;

    RemindLaterListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
