/*
 * Builds two dark-styled custom AlertDialogs: a message dialog with confirm and cancel buttons,
 * and a text-input dialog with confirm and neutral buttons. Each works the same way: it inflates a
 * layout, shows the dialog, and then fills in and wires the views of that layout. Every button
 * click runs its optional callback first and dismisses the dialog afterwards. So a callback still
 * runs while the dialog is on screen, and a null callback just closes it.
 */
package app.appopen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import net.zentetor.zentetor.R

object DialogHelper {

    @JvmStatic
    fun showMessageDialog(
        context: Context, messageRes: Int? = null, message: String? = null,
        @StringRes confirmRes: Int, onConfirm: (() -> Unit)? = null,
        @StringRes cancelRes: Int, onCancel: (() -> Unit)? = null
    ) {
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null)
        // The dialog is shown before its views are filled; this works because the views are the
        // inflated layout the dialog already displays.
        val dialog = AlertDialog.Builder(context, R.style.SettingsAlertDialogDark).setView(layout).show()

        layout.findViewById<TextView>(R.id.message).also {
            // A plain message string takes priority over messageRes. If both are null, the
            // TextView keeps whatever text the layout defines.
            if (message != null) it.setText(message)
            else if (messageRes != null) it.setText(messageRes)
        }

        layout.findViewById<TextView>(R.id.buttonOk).also {
            it.setText(confirmRes)
            // findViewById on the button returns the button itself, so the label, description and
            // listener all end up on one view. The content description copies the label just set,
            // for accessibility.
            it.findViewById<View>(R.id.buttonOk).run {
                contentDescription = it.text
                setOnClickListener { onConfirmClick(onConfirm, dialog, it) }
            }
        }

        layout.findViewById<TextView>(R.id.buttonCancel).also {
            it.setText(cancelRes)
            it.findViewById<View>(R.id.buttonCancel).run {
                contentDescription = it.text
                setOnClickListener { onCancelClick(onCancel, dialog, it) }
            }
        }
    }

    fun showInputDialog(
        context: Context, initialText: String? = null, @StringRes hintRes: Int,
        @StringRes confirmRes: Int, onInput: ((String) -> Unit)?,
        @StringRes neutralRes: Int, onNeutral: (() -> Unit)? = null
    ) {
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_input_box, null)
        val dialog = AlertDialog.Builder(context, R.style.SettingsAlertDialogDark).setView(layout).show()

        // The initial text and hint are applied before the click handlers exist, so a confirm
        // always sees at least the prefilled text unless the user cleared it.
        val input = layout.findViewById<EditText>(R.id.editTextInput).also {
            it.setText(initialText)
            it.setHint(hintRes)
        }

        layout.findViewById<TextView>(R.id.buttonOk).also {
            it.setText(confirmRes)
            it.findViewById<View>(R.id.buttonOk).run {
                contentDescription = it.text
                setOnClickListener { onInputConfirmClick(onInput, input, dialog, it) }
            }
        }

        layout.findViewById<TextView>(R.id.buttonCancel).also {
            it.setText(neutralRes)
            it.findViewById<View>(R.id.buttonCancel).run {
                contentDescription = it.text
                setOnClickListener { onNeutralClick(onNeutral, dialog, it) }
            }
        }
    }

    private fun onConfirmClick(onConfirm: (() -> Unit)?, dialog: AlertDialog, v: View) {
        onConfirm?.invoke()
        dialog.dismiss()
    }

    private fun onCancelClick(onCancel: (() -> Unit)?, dialog: AlertDialog, v: View) {
        onCancel?.invoke()
        dialog.dismiss()
    }

    private fun onInputConfirmClick(
        onInput: ((String) -> Unit)?, e: EditText,
        dialog: AlertDialog, v: View
    ) {
        // The text is read at click time, so the callback receives what is in the field then,
        // which may be an empty string.
        onInput?.invoke(e.text.toString())
        dialog.dismiss()
    }

    private fun onNeutralClick(onNeutral: (() -> Unit)?, dialog: AlertDialog, v: View) {
        onNeutral?.invoke()
        dialog.dismiss()
    }
}
