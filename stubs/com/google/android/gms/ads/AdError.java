// Stand-in for Google Mobile Ads' AdError (not served here); the stand-in ads never fail.
package com.google.android.gms.ads;

public class AdError {
}
