/*
 * Click handler that dismisses the dialog it was constructed with and does nothing else when its
 * view is clicked.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener
  implements View.OnClickListener
{
  final DashBoardActivity activity;
  final Dialog dialog;

  CancelDialogListener(DashBoardActivity activity, Dialog dialog)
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
