package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK: a service not rebuilt here. No ad ever loads
 * and no callback fires, so every flow takes its no-ad path.
 */
public class AdError {
    public String getErrorMessage() {
        return null;
    }
}
