/*
 * Shows a debug dialog that forces one product id, either the standard product or one discount, or
 * clears the forced id. buildContent lists radio options and preselects the one matching
 * EnforcedProductStore. Each change is saved to the store at once and reveals a restart notice,
 * and Close only dismisses the dialog.
 */
package com.torverel.subscriptionsengine.internal

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.subscriptions.ProductsConfiguration
import util.LabeledOption

object DebugProductDialog {

    private fun buildContent(context: Context, productsConfiguration: ProductsConfiguration): View {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Padding is 20 dp converted to pixels and applied on all four sides.
            val padding = 20.dp()
            setPadding(padding, padding, padding, padding)
        }

        val message = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.gravity = Gravity.CENTER_HORIZONTAL
                it.setMargins(0, 16.dp(), 0, 0)
            }
            text = "Restart app to apply changes"
            gravity = Gravity.CENTER_HORIZONTAL
            // Hidden until the first change, so the restart notice only appears after a selection.
            visibility = View.GONE
        }

        val contents = RadioGroup(context).apply {
            layout.addView(this)
            layout.addView(message)
        }

        // Ids come from position: 0 means no enforcement and has a null value, 1 is the standard
        // product, and each discount gets 2 plus its index. For example, two discounts get ids 2
        // and 3.
        val productsOptions = listOf(
            LabeledOption(
                id = 0,
                label = "Do not enforce (Default)",
                value = null,
            ),
            LabeledOption(
                id = 1,
                label = "Standard",
                value = productsConfiguration.standardProductId,
            ),
        ) + productsConfiguration.discountProductIds.withIndex().map { iv ->
            LabeledOption(
                id = 2 + iv.index,
                label = "Discount ${1 + iv.index}",
                value = iv.value
            )
        }

        productsOptions.forEach { option ->
            contents.addView(
                RadioButton(context).apply {
                    id = option.id.toInt()
                    text = option.label
                }
            )
        }

        val enforcedProductId = EnforcedProductStore.getEnforcedProductId(context)
        // A null stored id matches the first option, whose value is null. An id that matches no
        // option leaves every button unchecked.
        productsOptions.firstOrNull { option ->
            option.value == enforcedProductId
        }?.let { option ->
            contents.check(option.id.toInt())
        }

        // Attached after the initial check, so opening the dialog neither writes the store nor
        // shows the notice.
        contents.setOnCheckedChangeListener { group, _ ->
            onOptionSelected(productsOptions, context, message, group)
        }

        return layout
    }

    private fun onOptionSelected(
        productsOptions: List<LabeledOption<*, *, *>>,
        context: Context,
        message: TextView,
        group: RadioGroup,
    ) {
        // Finds the option whose id equals the checked button's id, and first throws if none has
        // that id.
        val selected = productsOptions.first { option ->
            (option.id as Number).toInt() == group.checkedRadioButtonId
        }
        EnforcedProductStore.setEnforcedProductId(context, selected.value as String?)
        message.visibility = View.VISIBLE
    }

    fun show(context: Context, productsConfiguration: ProductsConfiguration) {
        AlertDialog.Builder(context).apply {
            setTitle("Subscriptions Engine Debug Menu - Enforce product")
            setView(buildContent(context, productsConfiguration))
            setNegativeButton("Close", ::onCloseClicked)
        }.apply {
            show()
        }
    }

    /**
     * Uses the system density and truncates, so 20 at density 2.75 gives 55 px.
     */
    private fun Int.dp(): Int {
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

    private fun onCloseClicked(dialog: DialogInterface, which: Int) {
        // Intentionally empty
    }
}
