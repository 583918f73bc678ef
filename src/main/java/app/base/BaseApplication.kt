package app.base

import android.app.Application
import com.torverel.ivorysdk.core.IvoryLoader

/**
 * Starts the Ivory SDK before the app's own start-up, which already calls into it. The whitelist
 * names the screens (relative to the app package) whose lifecycle the SDK follows.
 */
open class BaseApplication : Application() {
    override fun onCreate() {
        // Subclasses must call super.onCreate() before their own start-up, because it loads the
        // SDK they call into.
        super.onCreate()
        // The names must match the screens' class names relative to the app package, so renaming
        // or adding a screen means updating this list.
        IvoryLoader.Load(
            this, listOf(
                "SplashActivity", "v2.MainActivity", "v2.onboarding.OnboardingActivity", "v2.premium.UpgradeActivity",
                "FavoritesActivity", "WelcomeActivity", "premium.PremiumUpgradeActivity"
            )
        )
    }
}
