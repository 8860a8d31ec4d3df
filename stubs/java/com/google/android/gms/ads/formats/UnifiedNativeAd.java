// Stand-in for Google Mobile Ads' UnifiedNativeAd: only named as a field type; nothing ever fills one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
