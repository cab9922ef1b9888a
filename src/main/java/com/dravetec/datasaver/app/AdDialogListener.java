package com.dravetec.datasaver.app;

import android.app.Dialog;

import com.google.android.gms.ads.AdListener;

class AdDialogListener extends AdListener
{
  final DashBoardActivity activity;
  final Dialog dialog;

  AdDialogListener(DashBoardActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onAdLoaded()
  {
    this.dialog.show();
    this.activity.onAdFinished();
  }
  
  @Override
  public void onAdFailedToLoad(int errorCode)
  {
    // onAdFinished is called both here and in onAdLoaded(), so it runs whether or not the ad loads.
    this.dialog.dismiss();
    this.activity.onAdFinished();
  }
  
  @Override
  public void onAdClosed()
  {
    // Closes the dialog without calling onAdFinished.
    this.dialog.dismiss();
  }
}
