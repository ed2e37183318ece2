/* Stand-in for the native-ads library's ad type. */
package com.facebook.ads;

public interface Ad {
}
