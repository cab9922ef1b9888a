/*
 * Closes the what's-new dialog, then stores the flag marking it as seen in the activity's shared
 * preferences and commits it synchronously.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.view.View;

class WhatsNewListener
  implements View.OnClickListener
{
  final DashBoardActivity activity;
  final Dialog dialog;

  WhatsNewListener(DashBoardActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    this.activity.prefsEditor.putBoolean("IS_WHATS_NEW_SHOWN", true);
    this.activity.prefsEditor.commit();
  }
}
