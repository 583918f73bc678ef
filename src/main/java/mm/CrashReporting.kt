package mm

import app.appopen.SdkInitializer

/**
 * Crash reports are sent only with the user's performance consent.
 */
object CrashReporting {
    @JvmStatic
    fun isEnabled(): Boolean = SdkInitializer.hasPerformanceConsent()
}
