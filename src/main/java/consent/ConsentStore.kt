package consent

import android.content.Context
import app.appopen.Preferences
import collection.CollectionUiType

/**
 * The e-mail collection's stored answers: the e-mail consent and, per form, whether the user turned
 * it down. A form turned down counts as showing, so the gates keep it closed.
 */
object ConsentStore {
    private const val KEY_EMAIL_CONSENT = "email_consent"

    private fun prefs(context: Context) = context.getSharedPreferences("email_collection", Context.MODE_PRIVATE)

    fun saveEmailConsent(context: Context, consent: Boolean) {
        // apply writes in the background; reads right after it already see the new value.
        prefs(context).edit().putBoolean(KEY_EMAIL_CONSENT, consent).apply()
    }

    fun hasEmailConsent(context: Context): Boolean = prefs(context).getBoolean(KEY_EMAIL_CONSENT, false)

    fun saveDismissed(context: Context, uiType: CollectionUiType, dismissed: Boolean) {
        // The key is "dismissed_" plus the form's name, e.g. dismissed_IN_APP.
        prefs(context).edit().putBoolean("dismissed_" + uiType.name, dismissed).apply()
    }

    /**
     * Reads the key saveDismissed writes; false until the form is turned down.
     */
    fun isUiShowing(context: Context, uiType: CollectionUiType): Boolean =
        prefs(context).getBoolean("dismissed_" + uiType.name, false)

    /** A user who has paid is never asked. */
    fun isPremium(context: Context): Boolean = Preferences.isPremium()
}
