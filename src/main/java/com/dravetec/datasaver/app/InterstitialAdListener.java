package com.dravetec.datasaver.app;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener
{
  final DashBoardActivity activity;
  final boolean showInterstitial;

  InterstitialAdListener(DashBoardActivity activity, boolean showInterstitial)
  {
    this.activity = activity;
    this.showInterstitial = showInterstitial;
  }
  
  @Override
  public void onAdLoaded()
  {
    // Acts only when built with showInterstitial and the interstitial is loaded. onAdFinished
    // runs after it is shown.
    if ((this.showInterstitial) && (this.activity.interstitialAd.isLoaded()))
    {
      this.activity.interstitialAd.show();
      this.activity.onAdFinished();
    }
  }
  
  @Override
  public void onAdFailedToLoad(int errorCode)
  {
    // Without showInterstitial, a failed load is ignored.
    if (this.showInterstitial) {
      this.activity.onInterstitialFailed();
    }
  }
  
  @Override
  public void onAdClosed()
  {
    super.onAdClosed();
  }
}
