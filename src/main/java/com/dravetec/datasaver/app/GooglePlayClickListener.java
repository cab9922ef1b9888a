/*
 * On click, opens the pro version's store listing through AppUtils, with the stored activity
 * serving as the Context.
 */
package com.dravetec.datasaver.app;

import android.view.View;

class GooglePlayClickListener
  implements View.OnClickListener
{
  final DashBoardActivity activity;

  GooglePlayClickListener(DashBoardActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    AppUtils.openProVersionInStore(this.activity);
  }
}
