/*
 * Opens this app's store page, trying the market link first and the web link as fallback, then
 * dismisses the rating dialog it came from.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class RateButtonListener
        implements View.OnClickListener
{
    final Context context;
    final Dialog dialog;

    RateButtonListener(Context context, Dialog dialog)
    {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        AppUtils.openAppInStore(this.context);
        this.dialog.dismiss();
    }
}
