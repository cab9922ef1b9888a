/*
 * Click handler that sends the user to the pro version's store listing, using the stored activity
 * as the Context.
 */
package com.dravetec.datasaver.app;

import android.view.View;

class GooglePlayBannerClickListener
  implements View.OnClickListener
{
  final DashBoardActivity activity;

  GooglePlayBannerClickListener(DashBoardActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    AppUtils.openProVersionInStore(this.activity);
  }
}
