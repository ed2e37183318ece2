package com.facebook.ads;

/** Stand-in for the native-ads library's ad type. */
public interface Ad {
}
