package net.zentetor.zentetor.v2.customviews

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.zentetor.zentetor.R

/**
 * Bottom navigation that draws a bar under the selected item.
 */
class BottomNavigationViewWithIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BottomNavigationView(context, attrs) {

    private val indicatorPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.colorAccent) }

    /**
     * Goes to the item's destination, also when the item is already selected: back to it where it
     * is on the back stack, else by the item's normal navigation.
     */
    fun selectMenuItem(item: MenuItem) {
        val activity = context as? Activity ?: return
        val navController = Navigation.findNavController(activity, R.id.nav_host_fragment)
        if (!navController.popBackStack(item.itemId, false)) NavigationUI.onNavDestinationSelected(item, navController)
        updateIndicator()
    }

    fun updateIndicator() = invalidate()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        var index = 0
        var visibleCount = 0
        var selected = -1
        menu.forEach {
            if (it.isVisible) {
                if (it.itemId == selectedItemId) selected = index
                index++
                visibleCount++
            }
        }
        if (selected < 0 || visibleCount == 0) return
        val itemWidth = width.toFloat() / visibleCount
        val height = resources.displayMetrics.density * 3
        canvas.drawRect(itemWidth * selected, 0f, itemWidth * (selected + 1), height, indicatorPaint)
    }
}
