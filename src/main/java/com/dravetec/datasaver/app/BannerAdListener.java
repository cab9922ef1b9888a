package com.dravetec.datasaver.app;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener
{
  final DashBoardActivity activity;
  final LinearLayout adContainer;

  BannerAdListener(DashBoardActivity activity, LinearLayout adContainer)
  {
    this.activity = activity;
    this.adContainer = adContainer;
  }
  
  @Override
  public void onAdLoaded()
  {
    // A view can have only one parent. Clearing first keeps a repeat call from adding
    // bannerAd twice.
    this.adContainer.removeAllViews();
    this.adContainer.addView(this.activity.bannerAd);
  }
  
  @Override
  public void onAdFailedToLoad(int errorCode)
  {
    // GONE also frees the space the banner would take up.
    this.activity.bannerAd.setVisibility(View.GONE);
  }
}
