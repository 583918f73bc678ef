/*
 * Builds and shows a debug dialog for choosing the enforced environment and forcing the
 * notification badge. show builds the view, which checks the radio button for the current Trumpet
 * environment and sets the badge switch from stored state before wiring listeners. Environment and
 * badge changes are written straight to EnvironmentResolver and reveal a notice view, while reset
 * clears the enforced environment and rechecks the group.
 */
package app.core

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import app.trumpet.Trumpet
import com.torverel.mm_trumpet.R
import com.torverel.trumpet.model.Environment
import ui.databinding.DebugMenuBinding

internal object NewsfeedHelper {

    private fun createView(context: Context): View {
        val binding = DebugMenuBinding.inflate(LayoutInflater.from(context))
        // The initial check runs before the listener is installed, so showing the dialog does not
        // itself write an enforced environment.
        binding.environmentRadioGroup.check(idForEnvironment(Trumpet.getOrCreateInstance(context).environment))

        binding.environmentRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            onEnvironmentChecked(binding, context, group, checkedId)
        }
        binding.resetButton.setOnClickListener { v: View? ->
            onResetClicked(
                context,
                binding,
                v
            )
        }
        binding.forceBadgeSwitch.isChecked = EnvironmentResolver.getForceShowNotificationBadge(context)
        binding.forceBadgeSwitch.setOnCheckedChangeListener { v, isChecked ->
            onBadgeToggled(
                context,
                binding,
                v,
                isChecked
            )
        }
        return binding.root
    }

    private fun onEnvironmentChecked(
        binding: DebugMenuBinding,
        context: Context,
        group: RadioGroup?,
        checkedId: Int
    ) {
        // The id -1 means no button is checked; nothing is stored then, yet the notice still
        // becomes visible.
        if (binding.environmentRadioGroup.checkedRadioButtonId != -1) {
            val selected = environmentForId(binding.environmentRadioGroup.checkedRadioButtonId)
            EnvironmentResolver.setEnforcedEnvironment(context, selected)
        }
        binding.changedNotice.visibility = View.VISIBLE
    }

    private fun onResetClicked(context: Context, binding: DebugMenuBinding, v: View?) {
        EnvironmentResolver.setEnforcedEnvironment(context, null)
        // RadioGroup.check ignores an id that is already checked, so the listener runs here only
        // when the selection actually changes.
        binding.environmentRadioGroup.check(idForEnvironment(Trumpet.getOrCreateInstance(context).environment))
    }

    private fun onBadgeToggled(
        context: Context,
        binding: DebugMenuBinding,
        v: CompoundButton,
        isChecked: Boolean
    ) {
        EnvironmentResolver.setForceShowNotificationBadge(context, isChecked)
        binding.changedNotice.visibility = View.VISIBLE
    }

    /**
     * Unknown ids map to null, which setEnforcedEnvironment turns into removing the stored value.
     */
    private fun environmentForId(id: Int): Environment? {
        return when (id) {
            R.id.radio_production -> Environment.PRODUCTION
            R.id.radio_staging -> Environment.STAGING
            R.id.radio_test -> Environment.TEST
            else -> null
        }
    }

    /**
     * This when has no else branch, so it compiles only while every Environment value has a radio
     * id here.
     */
    private fun idForEnvironment(environment: Environment): Int {
        return when (environment) {
            Environment.PRODUCTION -> R.id.radio_production
            Environment.STAGING -> R.id.radio_staging
            Environment.TEST -> R.id.radio_test
        }
    }

    fun show(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("Trumpet Debug Menu")
            .setView(createView(context))
            .setNegativeButton("Close") { dialog, which ->
                onCloseClicked(
                    dialog,
                    which
                )
            }
            .show()
    }

    /**
     * The negative button dismisses the dialog on its own; this handler adds nothing.
     */
    private fun onCloseClicked(dialog: DialogInterface, which: Int) {

    }
}
