package tracking

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports each list position once, the first time it is shown whole while the list scrolls or
 * lays out.
 */
class PromoTracking(
    private val recyclerView: RecyclerView,
    private val onPositionShown: (Int) -> Unit
) : RecyclerView.OnScrollListener() {

    /**
     * Holds positions, not items: a position reported once is never reported again, even if the
     * data changes.
     */
    private val shownPositions = mutableSetOf<Int>()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstCompletelyVisibleItemPosition()
        // NO_POSITION when no item is fully visible, for example when the list is empty.
        if (first == RecyclerView.NO_POSITION) return
        // Every fully visible position in the range is checked; add() returns false for positions
        // already reported.
        for (position in first..layoutManager.findLastCompletelyVisibleItemPosition()) {
            if (shownPositions.add(position)) onPositionShown(position)
        }
    }

    /**
     * Only removes this listener; the set of shown positions is kept.
     */
    fun release() {
        recyclerView.removeOnScrollListener(this)
    }
}
