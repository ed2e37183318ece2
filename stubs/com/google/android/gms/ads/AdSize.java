/* Stand-in for the ads library's banner size; g is the one size the editor asks for. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize g = new AdSize();
}
