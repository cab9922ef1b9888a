/*
 * Click handler that hides its dialog by dismissing it and does nothing else, leaving preferences
 * and views untouched.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.view.View;

class HideDialogListener
  implements View.OnClickListener
{
  final DashBoardActivity activity;
  final Dialog dialog;

  HideDialogListener(DashBoardActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
