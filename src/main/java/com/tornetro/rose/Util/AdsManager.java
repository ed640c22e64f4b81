/*
 * Keeps one shared object that loads AdMob banner and interstitial ads. setContext must run before
 * initInterstitials, because the ad unit ID is read from resources through that context.
 * initInterstitials must run before showInterstitial, since the interstitial object is static and
 * stays null until then. The banner stays hidden until an ad arrives, and each closed interstitial
 * starts the next load.
 */
package com.tornetro.rose.Util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tornetro.wolf.R;

public class AdsManager {

    private static final String TAG = "AdsManager";
    /**
     * Static and created only in initAdMobInterstitial. showInterstitial and the close listener
     * both load into this one object.
     */
    private static InterstitialAd mAdmobInterstitialAd;

    private Context mContext;
    private AdView mAdView;

    private static AdsManager instance = null;


    private String generalNumber = "";

    private AdsManager() {

    }

    /**
     * Creates the object on the first call and returns that same object afterwards. No context is
     * set here, so setContext has to follow.
     */
    public static AdsManager getInstance() {

        if (instance == null) {

            instance = new AdsManager();
        }
        return instance;
    }

    public void setContext(Context context) {

        mContext = context;

    }

    public void initInterstitials() {

        initAdMobInterstitial();

    }

    public void showInterstitial() {
        Log.d(TAG, "Pozavao reklamu.........");

        // When no ad is ready, this call shows nothing and only starts a load, so a later call can
        // show it.
        if (mAdmobInterstitialAd.isLoaded()) {
            mAdmobInterstitialAd.show();
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdmobInterstitialAd.loadAd(adRequest);
        }


    }

    public void initAdMobBanner(AdView adView) {

        mAdView = adView;

        AdRequest mBannerRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mBannerRequest);
        // Hidden as soon as the load starts. The listener below makes it visible only when an ad
        // arrives and hides it again on failure.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
                Log.d(TAG, "Banner onAdFailedToLoad...");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
                Log.d(TAG, "Banner onAdLoaded...");
            }

        });

    }

    public void initAdMobInterstitial() {

        // The ad unit ID comes from the generalNumber string resource, so mContext must already be
        // set or this line fails.
        generalNumber = mContext.getResources().getString(R.string.generalNumber);
        mAdmobInterstitialAd = new InterstitialAd(mContext);
        mAdmobInterstitialAd.setAdUnitId(generalNumber);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdmobInterstitialAd.loadAd(adRequest);

        mAdmobInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {


            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

                Log.d("ADS", "onAdOpened");
            }

            @Override
            public void onAdLoaded() {


            }

            @Override
            public void onAdClosed() {
                // preload the next interstitial
                AdRequest request = new AdRequest.Builder().build();
                mAdmobInterstitialAd.loadAd(request);

            }
        });

    }

}
