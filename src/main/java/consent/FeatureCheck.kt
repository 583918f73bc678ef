package consent

import android.content.Context

/**
 * Answers whether the user has already given an e-mail address with consent; the in-app prompt is
 * offered while the answer is false.
 */
fun Context.ifFeatureEnabled(onResult: (Boolean?) -> Unit) {
    // The callback runs at once, on the caller's thread, and never gets null.
    onResult(ConsentStore.hasEmailConsent(this))
}
