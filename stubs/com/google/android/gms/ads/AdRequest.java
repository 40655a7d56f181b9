package com.google.android.gms.ads;

/*
 * Stand-in for the AdMob SDK: a service not rebuilt here. Only the type that fields name; it is
 * never created or called.
 */
public class AdRequest {
}
