package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK: a service not rebuilt here. No ad ever loads
 * and no callback fires, so every flow takes its no-ad path.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
