/*
 * A CardView that shows one native ad in a small or a medium layout. setCellSize has to come
 * first: it inflates the matching binding into the card and sets the corner radius. The asset
 * getters switch on cellSize to return views from that binding, or null while it is not inflated.
 * setupNativeAd records the layout context, waits for the ads provider to be ready, loads a native
 * ad and passes it to populateAdView. populateAdView registers the asset views with the
 * NativeAdView, fills their content and then binds the ad. If setupNativeAd runs before
 * setCellSize, no ad view exists and only an error is logged.
 */
package com.torverel.trumpet.ui.cell

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.trumpet.Trumpet
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.torverel.mm_trumpet.R
import ads.AdMobLoader
import layout.LayoutType
import ui.databinding.AdMobMediumBinding
import ui.databinding.AdMobSmallBinding

class MessageAdMobCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private var layoutType: LayoutType = LayoutType.CAROUSEL
    private var placement: String = ""
    private var position: Int? = null
    /**
     * Picks which binding the getters read. It defaults to SMALL, so before setCellSize the
     * getters read smallAdBinding, which is still null.
     */
    private var cellSize = MessageSmallCellView.CellSize.SMALL

    /**
     * Only the binding for the size passed to setCellSize is inflated; the other one stays null.
     */
    private var smallAdBinding: AdMobSmallBinding? = null
    private var mediumAdBinding: AdMobMediumBinding? = null

    /**
     * Each asset getter returns the view from the binding of the current cellSize, or null when
     * that binding has not been inflated.
     */
    private val adAppIcon: ImageView?
        get() = when (cellSize) {
            MessageSmallCellView.CellSize.SMALL -> smallAdBinding?.adAppIcon
            MessageSmallCellView.CellSize.MEDIUM -> mediumAdBinding?.adAppIcon
        }

    private val adCallToAction: TextView?
        get() = when (cellSize) {
            MessageSmallCellView.CellSize.SMALL -> smallAdBinding?.adCallToAction
            MessageSmallCellView.CellSize.MEDIUM -> mediumAdBinding?.adCallToAction
        }

    private val adHeadline: TextView?
        get() = when (cellSize) {
            MessageSmallCellView.CellSize.SMALL -> smallAdBinding?.adHeadline
            MessageSmallCellView.CellSize.MEDIUM -> mediumAdBinding?.adHeadline
        }

    private val adMedia: MediaView?
        get() = when (cellSize) {
            MessageSmallCellView.CellSize.SMALL -> smallAdBinding?.adMedia
            MessageSmallCellView.CellSize.MEDIUM -> mediumAdBinding?.adMedia
        }

    private val nativeAdView: NativeAdView?
        get() = when (cellSize) {
            MessageSmallCellView.CellSize.SMALL -> smallAdBinding?.nativeAdView
            MessageSmallCellView.CellSize.MEDIUM -> mediumAdBinding?.nativeAdView
        }

    fun setupNativeAd(layoutType: LayoutType, placement: String = "", position: Int? = null) {
        this.layoutType = layoutType
        this.placement = placement
        this.position = position
        // The ad view is resolved once, before the asynchronous load, so the callback fills this
        // view even if cellSize changes later.
        val adView = nativeAdView

        if (adView != null) {
            val trumpet = Trumpet.getOrCreateInstance(context)
            // The load is deferred until the ads provider reports it is ready. Each completed load
            // populates the captured view.
            trumpet.adsProvider.runWhenReady {
                AdMobLoader.loadNativeAd(context) {
                    populateAdView(adView, it)
                }
            }
        } else {
            Log.e("Trumpet", "Native ad view is null")
        }
    }

    private fun populateAdView(adView: NativeAdView, nativeAd: NativeAd) {
        // Asset views are looked up inside the given ad view, whatever the current cell size.
        val adMedia = this.adMedia?.let { adView.findViewById<MediaView>(it.id) }
        val adHeadline = this.adHeadline?.let { adView.findViewById<TextView>(it.id) }
        val adCallToAction = this.adCallToAction?.let { adView.findViewById<TextView>(it.id) }
        val adAppIcon = this.adAppIcon?.let { adView.findViewById<ImageView>(it.id) }
        // The asset views are registered before setNativeAd, so the ad is bound with its headline,
        // call-to-action, icon and media views in place.
        adMedia?.let { adView.mediaView = it }
        adHeadline?.let { adView.headlineView = it }
        adCallToAction?.let { adView.callToActionView = it }
        adAppIcon?.let { adView.iconView = it }
        adHeadline?.text = nativeAd.headline

        // A missing call-to-action keeps its space (INVISIBLE). A missing icon collapses its space
        // (GONE).
        if (nativeAd.callToAction == null) {
            adCallToAction?.visibility = View.INVISIBLE
        } else {
            adCallToAction?.visibility = View.VISIBLE
            adCallToAction?.text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adAppIcon?.visibility = View.GONE
        } else {
            adAppIcon?.setImageDrawable(nativeAd.icon?.drawable)
            adAppIcon?.visibility = View.VISIBLE
        }

        // This runs after all assets are registered and filled.
        adView.setNativeAd(nativeAd)

        val mediaContent = nativeAd.mediaContent
        val vc = mediaContent?.videoController

        // Video callbacks are attached only when a controller exists and the media actually has
        // video content.
        if (vc != null && mediaContent?.hasVideoContent() == true) {
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            }
        }
    }

    /**
     * The binding is inflated with this card as its parent, so the layout is attached immediately.
     * It must be called before setupNativeAd.
     */
    fun setCellSize(cellSize: MessageSmallCellView.CellSize) {
        this.cellSize = cellSize

        when (cellSize) {
            MessageSmallCellView.CellSize.SMALL -> {
                smallAdBinding = AdMobSmallBinding.inflate(LayoutInflater.from(context), this)
            }
            MessageSmallCellView.CellSize.MEDIUM -> {
                mediumAdBinding = AdMobMediumBinding.inflate(LayoutInflater.from(context), this)
            }
        }

        // getDimension returns the dimension resource in pixels.
        this.radius = resources.getDimension(R.dimen.cell_corner_radius)
    }
}
