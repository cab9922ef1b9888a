/*
 * Records that the SIM warning was acknowledged in the activity's shared preferences. commit
 * writes synchronously, so the flag is stored before the dialog closes.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.view.View;

class SimWarningListener
  implements View.OnClickListener
{
  final DashBoardActivity activity;
  final Dialog dialog;

  SimWarningListener(DashBoardActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.prefsEditor.putBoolean("SIM_WARNING_SHOWN", true);
    this.activity.prefsEditor.commit();
    this.dialog.dismiss();
  }
}
