/*
 * Button handler whose only action on click is to dismiss the dialog passed to its constructor.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener
  implements View.OnClickListener
{
  final DashBoardActivity activity;
  final Dialog dialog;

  CloseDialogListener(DashBoardActivity activity, Dialog dialog)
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
