/*
 * Click listener that closes its dialog by calling dismiss on it; it changes no preferences and no
 * other state.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener
  implements View.OnClickListener
{
  final DashBoardActivity activity;
  final Dialog dialog;

  DismissDialogListener(DashBoardActivity activity, Dialog dialog)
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
