package com.facebook.ads;

/** Stand-in for the native-ads library's error: every load fails with it, as no ad is served. */
public class AdError {
}
