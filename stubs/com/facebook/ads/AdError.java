/* Stand-in for the native-ads library's error: every load fails with it, as no ad is served. */
package com.facebook.ads;

public class AdError {
}
