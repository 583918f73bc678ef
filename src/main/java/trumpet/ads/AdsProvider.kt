package trumpet.ads

/**
 * What the host app tells Trumpet about ads: consent, the ad unit and the limits of ad loading.
 */
interface AdsProvider {
    fun requiresConsent(): Boolean
    fun getConsentWebScript(): String
    fun onConsentReady(onConsentProvided: () -> Unit)
    fun getTimeoutMillis(): Long
    fun shouldShowAds(): Boolean
    fun getAdUnitId(): String
    fun getAdLoadLimit(): Int

    /**
     * The consent script injected into Trumpet's web views.
     */
    val script: String
        get() = getConsentWebScript()

    /**
     * Runs the block at once when no consent is needed, else once consent is given.
     */
    fun whenReady(block: () -> Unit) {
        // When consent is needed, the timing is up to onConsentReady, and the block may never run.
        if (requiresConsent()) onConsentReady(block) else block()
    }

    /**
     * Like whenReady, but only while ads may be shown.
     */
    fun runWhenReady(block: () -> Unit) {
        // shouldShowAds is read when the block is about to run, not when it is queued.
        whenReady { if (shouldShowAds()) block() }
    }
}
