/*
 * Click listener that opens the pro version's store listing via AppUtils, using its stored
 * activity as the launching Context.
 */
package com.dravetec.datasaver.app;

import android.view.View;

class GooglePlayMenuClickListener
  implements View.OnClickListener
{
  final DashBoardActivity activity;

  GooglePlayMenuClickListener(DashBoardActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    AppUtils.openProVersionInStore(this.activity);
  }
}
