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
  public void a()
  {
    // Acts only when built with showInterstitial and interstitialAd.a() returns true. onAdFinished
    // runs after interstitialAd.b().
    if ((this.showInterstitial) && (this.activity.interstitialAd.a()))
    {
      this.activity.interstitialAd.b();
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
  public void d()
  {
    super.d();
  }
}
