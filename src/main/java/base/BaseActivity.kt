package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.appopen.Preferences
import app.appopen.SdkInitializer

/**
 * Base of the app's screens: [onSetupComplete] runs once the SDKs are set up after consent, and a
 * user who has removed ads gets [restoreAdFreeState] on every resume.
 */
abstract class BaseActivity : AppCompatActivity() {

    open fun onSetupComplete() {}

    protected open fun restoreAdFreeState() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback can come after the activity is gone, so onSetupComplete runs only on a live
        // screen.
        SdkInitializer.whenInitialized {
            if (!isDestroyed) onSetupComplete()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a purchase made while the screen was paused takes effect on
        // return.
        if (Preferences.isPremium()) restoreAdFreeState()
    }
}
