package app.helpers

import android.content.Context
import com.torverel.ivorysdk.core.Ivory_Java

/**
 * Starts the Ivory SDK's consent module at app start, so the consent state is known before the
 * first screen asks for it.
 */
object ConsentManager {
    @JvmStatic
    fun initConsent(context: Context) {
        Ivory_Java.Instance.Consents.Initialize()
    }
}
