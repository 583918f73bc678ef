/*
 * Shows the Trumpet newsfeed as a vertical RecyclerView of promo and ad cells and logs each
 * promo's impression once. Setting a placement loads the feed: promos are read and turned into
 * feed items on the background executor, then handed to the adapter on the main executor.
 * PromoAdapter maps promo items to small cells and ad items to ad cells. It reports promos back
 * through onPromoImpression when their cells attach to the window. Events are emitted after a
 * placement is set, and again when a load returns no promos.
 */
package com.torverel.trumpet.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torverel.trumpet.model.Promo
import com.torverel.trumpet.model.Template
import com.torverel.trumpet.ui.cell.MessageSmallCellView
import app.core.ExecutorHolder
import app.core.layoutInflater
import ui.databinding.AdMobCellBinding
import ui.databinding.RecyclerListBinding
import ui.databinding.SmallCellBinding
import feed.FeedBuilder
import kotlin.math.roundToInt
import app.trumpet.Trumpet
import items.AdItem
import items.FeedItem
import items.PromoItem
import layout.LayoutType

class TrumpetListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: RecyclerListBinding? = null
    private var adapter: PromoAdapter? = null
    private var placement: String = ""
    /**
     * Keyed by promo id; once an id is marked true, it is never logged again for the life of this
     * view, even if its cell scrolls back in.
     */
    private val loggedImpressions = mutableMapOf<String, Boolean>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The adapter is created here; before inflation finishes, submitItems calls on the null
        // adapter are skipped.
        binding = RecyclerListBinding.inflate(LayoutInflater.from(context), this)
        setupRecyclerView()
    }

    fun setPlacement(placement: String) {
        this.placement = placement
        // The feed loads asynchronously, so the event below is emitted before the new items reach
        // the adapter.
        refreshFeed()
        Trumpet.getOrCreateInstance(context).emitEvent(RenderEventAction)
    }

    private fun onPromoImpression(promo: Promo) {
        // A missing key reads as null, which is not true, so a promo's first sighting passes.
        val alreadyLogged = loggedImpressions[promo.id] == true
        if (!alreadyLogged) {
            loggedImpressions[promo.id] = true
            val tracker = Trumpet.getOrCreateInstance(context).analyticsWrapper
            // Position is computed from the adapter's current items at the moment the cell
            // attaches.
            val position = getPositionPercent(promo)
            tracker.logThumbnailImpressionNewsfeed(promo, position)
            tracker.logThumbnailImpressionAll(promo, LayoutType.NEWSFEED, placement)
        }
    }

    private fun setupRecyclerView() {
        binding?.listView?.layoutManager = LinearLayoutManager(context)
        adapter = PromoAdapter(::onPromoImpression)
        binding?.listView?.adapter = adapter
    }

    // Position of the promo within the feed, as a percentage of the item count
    private fun getPositionPercent(promo: Promo): Int {
        val items = adapter?.getItems() ?: return 0
        // Finds the item wrapping this promo through PromoItem equality; the first match wins.
        val index = items.indexOf(PromoItem(promo))
        val total = adapter?.getItems()?.size ?: return 0
        // Example: index 3 of 12 items gives 3 / 12 * 100 = 25.
        return (index.toDouble() / total * 100).roundToInt()
    }

    private fun refreshFeed() {
        // Building the feed off the main thread; loadFeed hands the result back through the main
        // executor.
        ExecutorHolder.backgroundExecutor.execute { loadFeed() }
    }

    private fun loadFeed() {
        val trumpet = Trumpet.getOrCreateInstance(context)
        // The same promos list is passed to applyFeed, so the empty check matches the list the
        // feed was built from.
        val promos = trumpet.promos

        val items = FeedBuilder.buildFeed(context, LayoutType.NEWSFEED, promos)
        ExecutorHolder.mainExecutor.execute { applyFeed(items, promos) }
    }

    private fun applyFeed(items: List<FeedItem>, promos: List<Promo>) {
        adapter?.submitItems(items)
        // An empty promo list emits DismissEventAction, which calls onError on the listener it is
        // applied to.
        if (promos.isEmpty()) Trumpet.getOrCreateInstance(context).emitEvent(DismissEventAction)
    }

    /**
     * Common base so one adapter can return both cell kinds.
     */
    abstract class PromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class AdMobViewHolder(private val binding: AdMobCellBinding) : PromoViewHolder(binding.root) {

        fun bind() {
            binding.cellView.setupNativeAd(LayoutType.NEWSFEED)
        }
    }

    class SmallPromoViewHolder(private val binding: SmallCellBinding) :
        PromoViewHolder(binding.root) {
        /**
         * Kept so onViewAttachedToWindow can report the bound promo; null until the first bind.
         */
        var promo: Promo? = null
            private set

        fun bind(promo: Promo) {
            this.promo = promo
            binding.cellView.bind(promo, LayoutType.NEWSFEED)
        }
    }

    class PromoAdapter(private val onImpression: (Promo) -> Unit) :
        RecyclerView.Adapter<PromoViewHolder>() {

        private var items: List<FeedItem> = emptyList()

        companion object {
            private const val SMALL_TEMPLATE_VIEW_TYPE = 0
            private const val AD_VIEW_TYPE = 999
        }

        fun submitItems(value: List<FeedItem>) {
            // Removing the old range and then inserting the new one makes RecyclerView rebind
            // every row rather than match up unchanged ones.
            notifyItemRangeRemoved(0, items.size)
            items = value
            notifyItemRangeInserted(0, value.size)
        }

        override fun getItemViewType(position: Int): Int {
            // Promos with any template other than TEMPLATE_1 or TEMPLATE_2 throw here, so the feed
            // must contain only those.
            return when (val item = items[position]) {
                is PromoItem -> {
                    val template = item.promo.templateId
                    when (template) {
                        Template.TEMPLATE_1,
                        Template.TEMPLATE_2,
                            -> SMALL_TEMPLATE_VIEW_TYPE

                        else -> throw IllegalStateException("Invalid template $template")
                    }
                }

                is AdItem -> AD_VIEW_TYPE
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): PromoViewHolder {
            return when (viewType) {
                SMALL_TEMPLATE_VIEW_TYPE -> {
                    val binding =
                        SmallCellBinding.inflate(parent.layoutInflater, parent, false)
                    // Both cell kinds are set to the medium size.
                    binding.cellView.setCellSize(MessageSmallCellView.CellSize.MEDIUM)
                    SmallPromoViewHolder(binding)
                }

                AD_VIEW_TYPE -> {
                    val binding =
                        AdMobCellBinding.inflate(parent.layoutInflater, parent, false)
                    binding.cellView.setCellSize(MessageSmallCellView.CellSize.MEDIUM)
                    AdMobViewHolder(binding)
                }

                else -> throw IllegalArgumentException("Unknown viewType $viewType")
            }
        }

        override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
            when (holder) {
                is SmallPromoViewHolder -> {
                    // SmallPromoViewHolder is created only for PromoItem positions, so this cast
                    // holds.
                    val item = items[position] as PromoItem
                    holder.bind(item.promo)
                }

                is AdMobViewHolder -> {
                    holder.bind()
                }
            }
        }

        /**
         * Runs on every attach, including when a cell scrolls back into view; onPromoImpression
         * drops repeats by promo id.
         */
        override fun onViewAttachedToWindow(holder: PromoViewHolder) {
            if (holder is SmallPromoViewHolder) {
                val promo = holder.promo ?: return
                onImpression(promo)
            }
        }

        /**
         * Returns the adapter's current list, which getPositionPercent searches.
         */
        fun getItems(): List<FeedItem> {
            return items
        }
    }

}
