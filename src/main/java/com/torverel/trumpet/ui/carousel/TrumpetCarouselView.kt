package com.torverel.trumpet.ui.carousel

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torverel.mm_trumpet.R
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.model.Template
import com.torverel.trumpet.model.TitleConfig
import com.torverel.trumpet.ui.cell.MessageSmallCellView
import com.torverel.trumpet.ui.icon.TrumpetIconView
import app.config.PromoTracker
import app.core.EnvironmentResolver
import app.core.ExecutorHolder
import app.core.findActivity
import app.core.layoutInflater
import ui.databinding.AdMobCellBinding
import ui.databinding.SmallCellBinding
import ui.databinding.TrumpetCarouselBinding
import app.notification.WindowInsetsHelper
import feed.FeedBuilder
import items.AdItem
import items.FeedItem
import layout.LayoutType
import items.PromoItem
import tracking.PromoTracking
import app.trumpet.Trumpet
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt

/**
 * Horizontal carousel of promos with auto-scroll, optional collapsing
 * and a notification badge on its icon.
 */
class TrumpetCarouselView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Trumpet.TrumpetListener {

  interface CarouselCallback {  }

  private enum class LifecycleState {
    NOT_INITIALIZED,
    INITIALIZED,
    RESUMED,
    PAUSED
  }

  //region Fields

  // View binding — owns all view references.
  private var binding: TrumpetCarouselBinding? = null

  // Adapter
  private var adapter: CarouselAdapter? = null

  // List & selection tracking
  private var scrollTracker: PromoTracking? = null

  // Flags and state variables
  private var impressionLogged = false
  private var collapsable = false

  // region Auto-scroll
  private var autoScrollTimer: Timer? = null
  private var autoScrollTask: Runnable? = null
  private var currentPage = 0
  private var timerRunning = false
  private var scrollPaused = false // temporary pause on touch
  private var userInteracted = false // permanent pause on tap or swipe
  private val mainThread by lazy { Handler(Looper.getMainLooper()) }
  // endregion Auto-scroll

  /** Placement identifier used for analytics. */
  private var placement: String = ""
  /**
   * Only RESUMED allows auto-scroll and impression logging.
   */
  private var lifecycleState = LifecycleState.NOT_INITIALIZED

  /**
   * Whether to show a notification badge on the icon
   * while the carousel is collapsed.
   * **Default:** `true`
   */
  var notificationBadgeEnabled = true
    set(value) {
      field = value
      // Enable badge for collapsed carousel only.
      // Otherwise disable the badge on icon.
      if (!isCarouselVisible) {
        binding?.iconView?.notificationBadgeEnabled = value
      } else {
        binding?.iconView?.notificationBadgeEnabled = false
      }
    }

  //endregion


  //region View Lifecycle

  // Scroll listener that resets the feed builder's wrapped state
  // once the smooth-scroll triggered by the auto-scroll has finished.
  private val scrollListener: RecyclerView.OnScrollListener =
      object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, index: Int, top: Int) {}

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          // When the wrapped auto-scroll completes, reset the wrapped flag
          // and remove this listener.
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            FeedBuilder.setWrapped(false)
            binding?.recyclerView?.removeOnScrollListener(this)
          }
        }
      }

  /**
   * Sets the carousel's placement, loads its feed and configures collapsing.
   */
  fun bind(
      placement: String,
      collapsible: Boolean = false,
      callback: CarouselCallback? = null,
  ) {
    // Placement must be set first, since the badge, the feed and the impression all read it.
    this.placement = placement
    lifecycleState = LifecycleState.INITIALIZED

    setBadgePlacement()
    loadFeedAsync()
    resumeAutoScroll()
    reportViewed()
    configureCollapse(collapsible, callback)
  }

  fun onPause() {
    lifecycleState = LifecycleState.PAUSED
    // After user interaction, pauseAutoScroll returns early, so the position must be saved from
    // the layout here.
    if (userInteracted) {
      saveScrollPosition()
    }
    pauseAutoScroll()
  }

  fun onResume() {
    // Returning here leaves lifecycleState unchanged. Auto-scroll and impressions stay off until a
    // later onResume gets past this check.
    if (collapsable && !isCarouselVisible) {
      // If carousel is collapsable and currently not visible
      // we can safely ignore this call as nothing needs resuming
      return
    }

    lifecycleState = LifecycleState.RESUMED
    reportViewed()
    refreshNotificationBadge()
    if (userInteracted) {
      restoreScrollPosition()
    }
    resumeAutoScroll()
  }

  fun configureCollapse(collapsible: Boolean, callback: CarouselCallback? = null) {
    collapsable = collapsible
    if (collapsable) {
      setupToggleButton()
      applyExpandedState()
    } else {
      hideToggleButton()
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    Trumpet.getOrCreateInstance(context).addListener(this)
    Trumpet.getOrCreateInstance(context).emitEvent { onPromoHidden() }
    if (collapsable && !isCarouselVisible) {
      // If carousel is collapsable and currently not visible
      // we skip reporting and resuming the auto-scroll.
      return
    }
    reportViewed()
    resumeAutoScroll()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Without interaction, pausing saves the auto-scroll page as well.
    if (userInteracted) {
      // Only save scroll position if the user has interacted,
      // because only in that case we will restore it on resume
      saveScrollPosition()
    } else {
      // Otherwise we pause the auto scroll
      pauseAutoScroll()
    }
    scrollTracker?.release()
    Trumpet.getOrCreateInstance(context).removeListener(this)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    orientation = VERTICAL
    // Inflate into this view
    binding = TrumpetCarouselBinding.inflate(LayoutInflater.from(context), this)
    setupTitle()
    setupRecycler()
    setupScrollTracking()
  }

  fun setCarouselStyle(applyStyle: RecyclerView.() -> Unit) {
    binding?.recyclerView?.let { applyStyle(it) }
  }

  fun setCollapseExpandButtonStyle(applyStyle: ImageButton.() -> Unit) {
    binding?.toggleButton?.let { applyStyle(it) }
  }

  fun setIconStyle(applyStyle: TrumpetIconView.() -> Unit) {
    binding?.iconView?.let { applyStyle(it) }
  }

  fun setTitleContainerStyle(applyStyle: LinearLayout.() -> Unit) {
    binding?.titleContainer?.let { applyStyle(it) }
  }

  fun setTitleStyle(applyStyle: TextView.() -> Unit) {
    binding?.titleText?.let { applyStyle(it) }
  }

  //endregion


  //region Visibility

  private fun hideToggleButton() {
    binding?.toggleButton?.visibility = GONE
  }

  /**
   * Whether the carousel's list is currently shown.
   */
  val isCarouselVisible: Boolean
    get() = binding?.recyclerView?.visibility == VISIBLE

  fun setCollapsable(collapsable: Boolean) {
    configureCollapse(collapsable)
  }

  private fun setBadgePlacement() {
    binding?.iconView?.setPlacement(placement)
  }

  private fun collapse() {
    binding?.recyclerView?.visibility = GONE
    binding?.toggleButton?.let {
      it.setImageResource(R.drawable.ic_carousel_expand)
      it.contentDescription = it.resources.getString(R.string.carousel_expand)
    }
    // Persisted so applyExpandedState can restore the collapsed state later.
    EnvironmentResolver.setCarouselCollapsed(context, true)
    if (notificationBadgeEnabled) {
      // Enable badge when collapsed
      binding?.iconView?.notificationBadgeEnabled = true
    }
  }

  private fun expand() {
    binding?.recyclerView?.visibility = VISIBLE
    binding?.toggleButton?.let {
      it.setImageResource(R.drawable.ic_carousel_collapse)
      it.contentDescription = it.resources.getString(R.string.carousel_collapse)
    }
    EnvironmentResolver.setCarouselCollapsed(context, false)
    if (notificationBadgeEnabled) {
      // Disable badge when expanded
      binding?.iconView?.notificationBadgeEnabled = false
      // Ensure the badge is refreshed
      Trumpet.getOrCreateInstance(context).checkSubscriptionStatus()
    }
    // A promo seen while collapsed resets the carousel to the first item on expand.
    if (PromoTracker.isPromoSeen(context)) {
      restoreScrollPosition()
    }
  }

  private fun applyExpandedState() {
    // The persisted collapsed state wins. expand runs only when the list isn't already visible.
    if (EnvironmentResolver.isCarouselCollapsed(context)) {
      collapse()
    } else if (!isCarouselVisible) {
      expand()
    }
  }

  //endregion


  //region Auto scroll
  private fun startAutoScroll() {
    if (!userInteracted && !timerRunning) {
      scrollPaused = false
      // Each auto-scroll step moves 256 dp, converted to pixels once per start.
      val itemSizePx = WindowInsetsHelper.dpToPx(context, 256f)
      autoScrollTask = Runnable { autoScrollStep(itemSizePx) }
      // A cancelled java.util.Timer can't schedule again, so every start creates a new one.
      autoScrollTimer = Timer()
      // Timer ticks run on a background thread, so each step is posted to the main thread. The
      // first step comes after 5 s, then one every 5 s. The task is read on each tick, and
      // stopAutoScroll removes any posted step.
      autoScrollTimer!!.schedule(object : TimerTask() {
        override fun run() {
          val task = autoScrollTask ?: return
          mainThread.post(task)
        }
      }, 5000L, 5000L)
      timerRunning = true
    }
  }

  private fun autoScrollStep(itemSizePx: Int) {
    if (userInteracted || scrollPaused) return
    if (currentPage == (adapter?.itemCount ?: 0) - 1) {
      // When on the last item, scroll back to the first item.
      currentPage = 0
      // The wrapped flag is set before the jump back. scrollListener clears it and removes itself
      // once the list goes idle, so it is added once per wrap.
      FeedBuilder.setWrapped(true)
      binding?.recyclerView?.addOnScrollListener(scrollListener)
      binding?.recyclerView?.smoothScrollToPosition(0)
    } else if (currentPage == 0) {
      // When on the first item, include the extra padding.
      ++currentPage
      binding?.recyclerView?.let { rv ->
        val padding = Math.max(rv.paddingLeft, rv.paddingStart)
        // The first step also covers the start padding. At density 2, 256 dp is 512 px, plus 32 px
        // padding gives 544 px.
        rv.smoothScrollBy(itemSizePx + padding, 0)
      }
    } else {
      // Otherwise scroll by one item width.
      ++currentPage
      binding?.recyclerView?.smoothScrollBy(itemSizePx, 0)
    }
  }

  private fun stopAutoScroll() {
    // If no task was ever created, nothing is stopped and FeedBuilder.reset is not called.
    val task = autoScrollTask ?: return
    mainThread.removeCallbacks(task)
    autoScrollTimer?.cancel()
    timerRunning = false
    FeedBuilder.reset()
  }

  private fun pauseAutoScroll() {
    if (userInteracted) return
    scrollPaused = true
    stopAutoScroll()
    // Saves the auto-scroll page, not the on-screen position. Interacted views save from the
    // layout instead, since this returns early for them.
    saveScrollIndex(currentPage)
  }

  private fun resumeAutoScroll() {
    // bind sets INITIALIZED, so the call from bind does nothing. Auto-scroll first starts once
    // onResume sets RESUMED and the view is attached.
    if (isAttachedToWindow && lifecycleState === LifecycleState.RESUMED && !userInteracted) {
      scrollPaused = false
      startAutoScroll()
      restoreScrollPosition()
    }
  }

  private fun markUserInteracted() {
    userInteracted = true
    stopAutoScroll()
  }

  private fun restoreScrollPosition() {
    // A seen promo sends the carousel back to the first item. The flag is cleared so this happens
    // only once per seen promo.
    if (PromoTracker.isPromoSeen(context)) {
      // Start over from the first item.
      EnvironmentResolver.saveCarouselPosition(context, 0)
      PromoTracker.clearPromoState(context)
      currentPage = 0
      binding?.recyclerView?.scrollToPosition(0)
      return
    }
    val savedPosition = EnvironmentResolver.getCarouselPosition(context)
    // Only positive saved positions move the list. The negative padding offset lines the item's
    // start up past the list's start padding.
    if (savedPosition > 0) {
      currentPage = positionWithAds(savedPosition)
      binding?.recyclerView?.let { rv ->
        val padding = Math.max(rv.paddingLeft, rv.paddingStart)
        (rv.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(currentPage, -padding)
      }
    }
  }

  private fun saveScrollPosition() {
    binding?.recyclerView?.let { rv ->
      val layoutManager = rv.layoutManager as? LinearLayoutManager
      var index = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
      // A lookup result of -1 means no position, so the next lookup is tried.
      if (index == -1) {
        index = layoutManager?.findFirstVisibleItemPosition() ?: -1
        if (index == -1) {
          // Estimate the index from the scroll offset and the first child's width.
          val scrollOffset = rv.computeHorizontalScrollOffset()
          val firstChild = rv.getChildAt(0)
          val itemWidth = if (firstChild != null) {
            firstChild.measuredWidth + firstChild.marginEnd + firstChild.marginStart
          } else {
            0
          }
          if (itemWidth > 0) {
            // Estimates the index from the scroll offset. An offset of 1200 px with a 536 px item
            // (520 width + 8 + 8 margins) gives 1200 / 536 = 2.
            index = scrollOffset / itemWidth
          }
        }
      }
      // If every lookup fails, the previously saved position is kept.
      if (index > -1) {
        saveScrollIndex(index)
      }
    }
  }

  private fun saveScrollIndex(index: Int) {
    EnvironmentResolver.saveCarouselPosition(context, adjustForAds(index))
  }

  // Converts an adapter position into a position that skips the ads before it.
  private fun adjustForAds(index: Int): Int {
    // With no adapter or an empty list, the index is saved unchanged.
    if (adapter?.items?.isNotEmpty() != true) return index
    val items = adapter?.items ?: return 0
    var adCount = 0
    // Counts the ads at or before the index and subtracts them. For items [Promo, Ad, Promo,
    // Promo] and index 3 this gives 3 - 1 = 2. The loop start is clamped to lastIndex, so an index
    // past the end doesn't throw; only the ads in the list are subtracted.
    for (i in Math.min(index, items.lastIndex) downTo 0) {
      if (items[i] is AdItem) {
        adCount++
      }
    }
    return index - adCount
  }

  // Converts a saved position that skips ads back into an adapter position.
  private fun positionWithAds(index: Int): Int {
    val items = adapter?.items ?: return index
    var nonAdCount = 0
    for (i in items.indices) {
      if (items[i] !is AdItem) {
        if (nonAdCount == index) return i
        nonAdCount++
      }
    }
    return index
  }
  //endregion

  private fun loadFeedAsync() {
    ExecutorHolder.backgroundExecutor.execute { loadFeed() }
  }

  private fun loadFeed() {
    val promos = Trumpet.getOrCreateInstance(context).promos
    val feed = FeedBuilder.buildFeed(
        context, LayoutType.CAROUSEL, promos,
    )
    // Items are assigned on the main thread, because the setter notifies the adapter.
    ExecutorHolder.mainExecutor.execute {
      adapter?.placement = placement
      adapter?.items = feed
      // With no promos the whole view is hidden, though the adapter still receives the built feed.
      if (promos.isEmpty()) {
        Trumpet.getOrCreateInstance(context).emitEvent { onPromoLoaded() }
        visibility = GONE
      } else {
        // restore the scroll position
        restoreScrollPosition()
        visibility = VISIBLE
      }
    }
  }

  private fun refreshNotificationBadge() {
    if (notificationBadgeEnabled && isCarouselVisible) {
      // Badge will only show when carousel is collapsed.
      // Attempt to refresh it.
      Trumpet.getOrCreateInstance(context).checkSubscriptionStatus()
    }
  }

  // region Recycler & Adapter
  private fun setupToggleButton() {
    binding?.toggleButton?.visibility = VISIBLE
    binding?.toggleButton?.setOnClickListener { onToggleClicked(it) }
  }

  private fun onToggleClicked(view: View) {
    if (isCarouselVisible) {
      collapse()
      // Collapse first, then pause. On expand, the list is made visible before onResume, because
      // onResume returns early while collapsed.
      onPause()
      Trumpet.getOrCreateInstance(context).analyticsWrapper.logCarouselCollapsed(placement)
    } else {
      expand()
      onResume()
      Trumpet.getOrCreateInstance(context).analyticsWrapper.logCarouselExpanded(placement)
    }
  }

  private fun setupTitle() {
    val cfg: TitleConfig = Trumpet.getOrCreateInstance(context).globalConfig.carouselTitle
    binding?.titleText?.text = Trumpet.getOrCreateInstance(context).subtitle ?: cfg.text
    binding?.titleContainer?.setOnClickListener { onTitleClicked(it) }
  }

  private fun onTitleClicked(view: View) {
    // While collapsed, a title tap acts like the toggle button and expands instead of opening the
    // newsfeed.
    if (collapsable && !isCarouselVisible) {
      // If in collapsable mode and carousel is not visible
      // delegate the click to the toggle button
      binding?.toggleButton?.callOnClick()
    } else {
      // Otherwise just open the newsfeed
      val trumpet = Trumpet.getOrCreateInstance(context)
      // Without a FragmentActivity, nothing opens, nothing is logged and the badge stays.
      val activity = context.findActivity() as? FragmentActivity ?: return
      trumpet.showNewsfeed(activity, placement)
      Trumpet.getOrCreateInstance(context).analyticsWrapper.logTitleCarousel(placement)

      // Dismiss the notification badge on the icon
      binding?.iconView?.dismissNotifications()
    }
  }

  private fun setupRecycler() {
    binding?.recyclerView?.layoutManager = LinearLayoutManager(
        context, LinearLayoutManager.HORIZONTAL, false
    )
    adapter = CarouselAdapter(placement, object : MessageSmallCellView.PromoClickListener {
      override fun onPromoClick(promo: Promo) {
        // indexOf gives -1 when the promo isn't found. Like a tap on the first item, this leaves
        // auto-scroll running.
        val position = adapter?.items?.indexOf(PromoItem(promo)) ?: 0
        if (position > 0) {
          // Disable auto scroll if user clicked on a non-first item
          markUserInteracted()
        }
      }
    })
    binding?.recyclerView?.adapter = adapter
    binding?.recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
      override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Any touch, even a plain tap, stops auto-scroll for good. Returning false lets the list
        // still handle the touch.
        if (!userInteracted) {
          // Disable auto scroll if user touched it
          markUserInteracted()
        }
        return false
      }

      override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
      override fun onRequestDisallowInterceptTouchEvent(b: Boolean) {}
    })
  }

  private fun setupScrollTracking() {
    binding?.recyclerView?.let { rv ->
      scrollTracker = PromoTracking(rv) { position: Int -> openPromoAt(position) }
          .also { rv.addOnScrollListener(it) }
    }
  }

  private fun openPromoAt(position: Int) {
    val pos = position

    // Check bounds.
    if (adapter != null && adapter!!.items.isNotEmpty() && adapter!!.items.size < pos) {
      return
    }

    // Find the promo.
    val promoItem = adapter?.items?.getOrNull(position)
    val promo = (promoItem as? PromoItem)?.promo ?: return

    // Log the impression.
    openPromo(promo)
  }

  private fun openPromo(promo: Promo) {
    // Log analytics event.
    Trumpet.getOrCreateInstance(context).analyticsWrapper
        .logThumbnailImpressionAll(promo, LayoutType.CAROUSEL, placement)
  }
  //endregion


  //region Analytics

  override fun onLoadStarted() { /* no-op */
  }

  override fun onPromoLoaded() { /* no-op */
  }

  override fun onPromoHidden() { /* no-op */
  }

  override fun onLoadFailed() { /* no-op */
  }

  override fun onDataChanged() { /* no-op */
  }

  override fun onStateChanged() { /* no-op */
  }

  override fun onNotificationUpdated() { /* no-op */
  }

  override fun onSyncCompleted() { /* no-op */
  }

  override fun onBadgeUpdated() {
    // Reload feed in case promos or subscription status changed
    loadFeedAsync()
  }

  override fun onError() { /* no-op */
  }

  override fun onCleared() { /* no-op */
  }

  private fun reportViewed() {
    // Impressions are logged once per view instance, since impressionLogged is never reset.
    if (isAttachedToWindow && placement.isNotEmpty() && lifecycleState === LifecycleState.RESUMED && !impressionLogged) {
      val analytics = Trumpet.getOrCreateInstance(context).analyticsWrapper
      // Log carousel impression
      analytics.logImpressionCarousel(placement)
      // Log thumbnail impressions.
      analytics.logImpressionAll(placement, LayoutType.CAROUSEL)
      impressionLogged = true
    }
  }
  //endregion


  //region View Model
  private abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  private class PromoViewHolder(
      private val binding: SmallCellBinding,
      private val placement: String,
      private val clickListener: MessageSmallCellView.PromoClickListener
  ) : BaseViewHolder(binding.root) {
    private var promo: Promo? = null

    fun bindPromo(promo: Promo, position: Int) {
      this.promo = promo
      binding.cellView.bind(promo, LayoutType.CAROUSEL, placement, position, clickListener)
    }
  }

  private class AdMobViewHolder(
      private val binding: AdMobCellBinding,
  ) : BaseViewHolder(binding.root) {

    fun bindAd() {
      binding.cellView.setupNativeAd(LayoutType.CAROUSEL)
    }
  }

  private class CarouselAdapter(
      var placement: String,
      private val clickListener: MessageSmallCellView.PromoClickListener
  ) : RecyclerView.Adapter<BaseViewHolder>() {
    var items: List<FeedItem> = emptyList()
      set(value) {
        field = value
        // Any change rebinds the whole list.
        notifyDataSetChanged()
      }

    // Pre-loaded thumbnails, used to avoid loading them repeatedly.
    private val preloadedPositions: MutableSet<Int> = LinkedHashSet()

    private fun percentOf(index: Int): Int {
      // Index relative to list length, rounded. Index 2 of 8 items gives 25. Index 1 of 3 gives
      // 33.
      val percentage = (index.toDouble() / items.size.toDouble()) * 100.0
      return percentage.roundToInt()
    }

    private fun preloadImages(context: Context, centerIndex: Int) {
      for (i in 1..3) {
        var position = centerIndex + i
        // Positions past the end wrap to the front. With 5 items and centerIndex 3 this preloads
        // 4, then 5 % 5 = 0, then 6 % 5 = 1. With fewer than 3 items, the same position can come
        // up more than once.
        position = if (position < items.size) {
          position
        } else {
          position % items.size
        }
        if (preloadedPositions.contains(position)) {
          // Skip positions that are already preloaded
          continue
        }
        val promo = (items[position] as? PromoItem)?.promo ?: continue
        Glide.with(context)
            .load(promo.backgroundImage.url)
            .listener(object : RequestListener<Drawable> {
              override fun onLoadFailed(
                  e: GlideException?,
                  model: Any?,
                  target: Target<Drawable>,
                  isFirstResource: Boolean
              ): Boolean = true

              // Only this callback adds the position to the set. A position whose callback never
              // ran is requested again on a later bind.
              override fun onResourceReady(
                  resource: Drawable,
                  model: Any,
                  target: Target<Drawable>?,
                  dataSource: DataSource,
                  isFirstResource: Boolean
              ): Boolean {
                // Record this thumbnail as preloaded
                preloadedPositions.add(position)
                return true
              }
            })
            .preload()
      }
    }

    //region RecyclerView.Adapter
    override fun getItemViewType(position: Int): Int {
      val item = items[position]
      return when (item) {
        is PromoItem -> when (item.promo.templateId) {
          // All templates currently share the same cell.
          Template.TEMPLATE_1 -> 0
          else -> 0
        }

        is AdItem -> AD_TYPE
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
      return when (viewType) {
        0 -> {
          // Every promo uses view type 0 and ads use AD_TYPE. Any other type throws.
          val itemBinding = SmallCellBinding.inflate(parent.layoutInflater, parent, false)
          itemBinding.cellView.setCellSize(MessageSmallCellView.CellSize.SMALL)
          PromoViewHolder(itemBinding, placement, clickListener)
        }

        AD_TYPE -> {
          val itemBinding = AdMobCellBinding.inflate(parent.layoutInflater, parent, false)
          itemBinding.cellView.setCellSize(MessageSmallCellView.CellSize.SMALL)
          AdMobViewHolder(itemBinding)
        }

        else -> throw IllegalArgumentException("Unknown viewType $viewType")
      }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
      when (holder) {
        is PromoViewHolder -> holder.bindPromo((items[position] as PromoItem).promo, percentOf(position))
        is AdMobViewHolder -> holder.bindAd()
      }
      preloadImages(holder.itemView.context, position)
    }

    override fun getItemCount(): Int = items.size
    //endregion
  }
  //endregion

  companion object {
    private const val AD_TYPE = 999
  }
}
