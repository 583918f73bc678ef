/*
 * A CardView that renders one Promo thumbnail in a small or a medium layout. setCellSize inflates
 * the matching binding, and the view getters read from whichever binding cellSize selects. bind
 * then fills the title, subtitle, background, icon and CTA. Each promo value falls back to the
 * global config from the Trumpet instance. bind also installs two click handlers: the CTA button
 * uses the CTA's own action and the whole card uses the promo's action. Both go through
 * handleAction, which either logs and performs the action or opens the expanded dialog, and then
 * notifies the optional listener.
 */
package com.torverel.trumpet.ui.cell

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import app.notification.WindowInsetsHelper
import app.core.findActivity
import app.trumpet.Trumpet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.torverel.mm_trumpet.R
import com.torverel.trumpet.model.ActionType
import com.torverel.trumpet.model.CTAAction
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.model.Template
import com.torverel.trumpet.ui.expanded.ExpandedDialogFragment
import layout.LayoutType
import action.ActionHandler
import ui.databinding.AltImageCellBinding
import ui.databinding.ImageCellBinding

class MessageSmallCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    interface PromoClickListener {
        fun onPromoClick(promo: Promo)
    }

    enum class CellSize {
        SMALL, MEDIUM
    }

    private var layoutType: LayoutType = LayoutType.CAROUSEL
    private var placement: String = ""
    private var position: Int? = null
    /**
     * Defaults to SMALL. Until setCellSize runs, the getters below return null and bind fills
     * nothing.
     */
    private var cellSize = CellSize.SMALL

    private var smallBinding: AltImageCellBinding? = null
    private var mediumBinding: ImageCellBinding? = null

    private val backgroundImage: ImageView?
        get() = when (cellSize) {
            CellSize.SMALL -> smallBinding?.imageView
            CellSize.MEDIUM -> mediumBinding?.imageView
        }

    private val cta: TextView?
        get() = when (cellSize) {
            CellSize.SMALL -> smallBinding?.titleView
            CellSize.MEDIUM -> mediumBinding?.titleView
        }

    private val icon: ImageView?
        get() = when (cellSize) {
            CellSize.SMALL -> smallBinding?.iconView
            CellSize.MEDIUM -> mediumBinding?.iconView
        }

    private val subtitle: TextView?
        get() = when (cellSize) {
            CellSize.SMALL -> smallBinding?.subtitleView
            CellSize.MEDIUM -> mediumBinding?.subtitleView
        }

    /**
     * The title getter reads the binding's timeView, and cta reads the binding's titleView.
     */
    private val title: TextView?
        get() = when (cellSize) {
            CellSize.SMALL -> smallBinding?.timeView
            CellSize.MEDIUM -> mediumBinding?.timeView
        }

    fun bind(
        promo: Promo,
        layoutType: LayoutType,
        placement: String = "",
        position: Int? = null,
        listener: PromoClickListener? = null,
    ) {
        this.layoutType = layoutType
        this.placement = placement
        this.position = position

        val trumpet = Trumpet.getOrCreateInstance(context)
        val globalConfig = trumpet.globalConfig

        // Set Title
        val titleText = promo.title.text
        val titleColor = promo.title.textColor ?: globalConfig.title.textColor
        title?.text = titleText
        title?.setTextColor(titleColor.colorInt)
        // Set Subtitle
        val subtitleText = promo.subtitle?.text
        val subtitleColor = promo.subtitle?.textColor ?: globalConfig.subtitle.textColor
        subtitle?.text = subtitleText
        subtitle?.setTextColor(subtitleColor.colorInt)
        // A null or empty subtitle counts as absent. The title then gets two lines instead of one,
        // and the subtitle is removed from the layout.
        val hasSubtitle = !(subtitleText.isNullOrEmpty())

        // Text layout
        if (hasSubtitle) {
            title?.maxLines = 1
            subtitle?.visibility = View.VISIBLE
        } else {
            title?.maxLines = 2
            subtitle?.visibility = View.GONE
        }

        // Background Image
        Glide.with(this)
            .load(promo.backgroundImage.url)
            .into(backgroundImage ?: return)

        // Icon, unless the promo uses template 2
        if (promo.icon != null && promo.templateId != Template.TEMPLATE_2) {
            Glide.with(this)
                .load(promo.icon.url)
                .transform(RoundedCorners(WindowInsetsHelper.dpToPx(context, 6f)))
                .into(icon ?: return)
            icon?.visibility = View.VISIBLE
        } else {
            icon?.visibility = View.GONE

            // Add margin to text if App Icon is hidden
            title?.let {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.marginStart = WindowInsetsHelper.dpToPx(context, 8f)
                it.layoutParams = layoutParams
            }

            subtitle?.let {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.marginStart = WindowInsetsHelper.dpToPx(context, 8f)
                it.layoutParams = layoutParams
            }
        }

        // CTA
        val ctaTextColor = promo.ctaButton?.textColor ?: globalConfig.ctaButton.textColor
        // Colors come from the promo's CTA button when it has one, and otherwise from the global
        // CTA config.
        val ctaBackgroundColor = promo.ctaButton?.backgroundColor ?: globalConfig.ctaButton.backgroundColor
        cta?.text = ActionHandler.getCtaText(context, promo)
        cta?.setTextColor(ctaTextColor.colorInt)
        cta?.backgroundTintList = ColorStateList.valueOf(ctaBackgroundColor.colorInt)
        // When the promo has no ctaButton, the action passed is null, so tapping the CTA opens the
        // expanded dialog.
        cta?.setOnClickListener {
            handleAction(
                promo = promo,
                action = promo.ctaButton?.androidAction,
                listener = listener
            )
        }

        // Click action
        setOnClickListener {
            val action = promo.androidAction
            handleAction(
                promo = promo,
                action = action,
                listener = listener
            )
        }
    }

    private fun handleAction(
        promo: Promo,
        action: CTAAction?,
        listener: PromoClickListener?
    ) {
        // Only a non-null action of a type other than OPEN_EXPANDED is performed directly. A null
        // or OPEN_EXPANDED action opens the expanded view.
        if (action != null && action.type != ActionType.OPEN_EXPANDED) {
            // Logging
            Trumpet.getOrCreateInstance(context)
                .analyticsWrapper
                .logThumbnailCtaGet(promo, layoutType, placement)
            // The stored position is reported as the scroll depth, so it is null unless bind
            // received a position.
            Trumpet.getOrCreateInstance(context)
                .analyticsWrapper
                .logCta(promo, layoutType, placement, scrollDepth = position)

            // Action
            ActionHandler.performAction(
                context,
                action
            )
        } else {
            // Expanded View
            val activity = context.findActivity()
            // The cast requires that the view's context resolves to a FragmentActivity.
            ExpandedDialogFragment.show(
                activity as FragmentActivity,
                promo,
                layoutType,
                placement
            )
        }

        // The listener is called after either branch, so it fires on every tap, whatever action it
        // triggers.
        listener?.onPromoClick(promo)
    }

    /**
     * The binding is inflated with this card as its parent. It must run before bind so that the
     * getters return views.
     */
    fun setCellSize(cellSize: CellSize) {
        this.cellSize = cellSize

        when (cellSize) {
            CellSize.SMALL -> {
                smallBinding = AltImageCellBinding.inflate(LayoutInflater.from(context), this)
            }
            CellSize.MEDIUM -> {
                mediumBinding = ImageCellBinding.inflate(LayoutInflater.from(context), this)
            }
        }

        // getDimension returns the dimension resource in pixels.
        this.radius = resources.getDimension(R.dimen.cell_corner_radius)
    }
}
