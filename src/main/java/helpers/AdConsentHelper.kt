package helpers

import android.app.Activity
import android.content.Context
import com.torverel.ivorysdk.core.Ivory_Java
import net.zentetor.zentetor.R

/**
 * The user's ad-consent choices, through the Ivory SDK's consent module: the settings row's label
 * follows the kind of consent the user is under, and the row opens the detailed consent form.
 */
object AdConsentHelper {

    /**
     * Starts the consent module at app start, so the consent state is known before the first
     * screen asks for it.
     */
    @JvmStatic
    fun initConsent(context: Context) {
        // Runs at app start, so the consent state is known before any screen asks for it.
        Ivory_Java.Instance.Consents.Initialize()
    }

    @JvmStatic
    fun getConsentButtonTextRes(): Int =
        if (Ivory_Java.Instance.Consents.GetConsentUIType() == Ivory_Java.ConsentUIType.CPRA) {
            R.string.consent_do_not_sell
        } else {
            R.string.consent_privacy_preferences
        }

    /** The welcome screen is done: the consent form comes next. */
    @JvmStatic
    fun onWelcomeCompleted(activity: Activity) {
        // The short consent form after the welcome screen; the settings row opens the detailed one
        // below.
        Ivory_Java.Instance.Consents.ShowConsentUI()
    }

    @JvmStatic
    fun showConsentForm(activity: Activity, fromSettings: Boolean) {
        Ivory_Java.Instance.Consents.ShowDetailedConsentUI()
    }
}
