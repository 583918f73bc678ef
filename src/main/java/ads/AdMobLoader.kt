package ads

import android.content.Context
import app.trumpet.Trumpet
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Loads native ads for Trumpet's feeds from the ads provider's ad unit.
 */
object AdMobLoader {
    /**
     * onLoaded runs only if an ad arrives.
     */
    fun loadNativeAd(context: Context, onLoaded: (NativeAd) -> Unit) {
        val adUnitId = Trumpet.getOrCreateInstance(context).adsProvider.getAdUnitId()
        // No failure callback is set, so a failed load calls nothing. Callers must not wait on
        // onLoaded.
        AdLoader.Builder(context, adUnitId)
            .forNativeAd { onLoaded(it) }
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
