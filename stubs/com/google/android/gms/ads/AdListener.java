// Stand-in for the mobile ads SDK's AdListener, which no registry here serves: the callbacks that
// InterstitialAd makes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public abstract void onAdLoaded();

    public abstract void onAdFailedToLoad(int errorCode);

    public abstract void onAdClosed();
}
