package consent

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows the e-mail collection dialogs. The transaction may run after the activity saved its state
 * (a new intent), so state loss is allowed.
 */
object ConsentDialogs {
    fun show(activity: FragmentActivity, dialog: DialogFragment) {
        // If state was already saved, the added dialog is not restored when the activity is
        // recreated.
        activity.supportFragmentManager.beginTransaction().add(dialog, "emailCollection").commitAllowingStateLoss()
    }
}
