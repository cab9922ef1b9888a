/*
 * Click handler that opens the pro version's store page through AppUtils.openProVersionInStore,
 * which tries the market link before the web link.
 */
package com.dravetec.datasaver.app;

import android.content.Context;
import android.view.View;

final class DownloadFullListener
        implements View.OnClickListener
{
    final Context context;

    DownloadFullListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        AppUtils.openProVersionInStore(this.context);
    }
}
