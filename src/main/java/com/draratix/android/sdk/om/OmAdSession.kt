/*
 * Creates and holds one open-measurement ad session for a WebView ad, configured from a JSON
 * string given at construction. startSession parses that JSON, builds the session context and
 * configuration, stores the new session and then calls it with the view. removeObstruction later
 * edits that stored session. Both methods log an IllegalArgumentException instead of throwing it.
 */
package com.draratix.android.sdk.om

import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.optNullableString
import com.iab.omid.library.jungroup.a_2
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.AdSessionConfiguration
import com.iab.omid.library.jungroup.adsession.AdSessionContext
import com.iab.omid.library.jungroup.adsession.CreativeType
import com.iab.omid.library.jungroup.adsession.ImpressionType
import com.iab.omid.library.jungroup.adsession.Owner
import com.iab.omid.library.jungroup.adsession.Partner
import com.iab.omid.library.jungroup.adsession.l_2
import com.iab.omid.library.jungroup.utils.i_2
import org.json.JSONObject

class OmAdSession(val partner: Partner, val sessionData: String) {
    /**
     * Null until startSession stores a session; while it is null, removeObstruction does nothing.
     */
    private var session: AdSession? = null

    fun startSession(adView: WebView) {
        // The JSON is parsed on every call; a missing or non-boolean "forVideo" makes getBoolean
        // throw JSONException before the try block, so it reaches the caller.
        val data = JSONObject(sessionData)
        val forVideo = data.getBoolean("forVideo")
        val customData = data.optNullableString("customData")
        lateinit var videoEventsOwner: Owner
        // For example, forVideo=true gives video events to JavaScript, while false gives them no
        // owner.
        if (forVideo) {
            videoEventsOwner = Owner.JAVASCRIPT
        } else {
            videoEventsOwner = Owner.NONE
        }
        try {
            i_2.a("Partner is null", partner)
            i_2.a("WebView is null", adView)
            // A customData string of 257 characters throws here, is logged by the catch below, and
            // leaves session unchanged.
            if (customData != null && customData.length > 256) {
                throw IllegalArgumentException("CustomReferenceData is greater than 256 characters")
            }
            val context = AdSessionContext(partner, adView, null, customData)

            val config: AdSessionConfiguration = AdSessionConfiguration.a(
                CreativeType.DEFINED_BY_JAVASCRIPT,
                ImpressionType.DEFINED_BY_JAVASCRIPT,
                Owner.JAVASCRIPT,
                videoEventsOwner
            )

            // The OM SDK has to be activated before a session can be created
            if (!a_2.a.a) {
                throw IllegalStateException("Method called before OM SDK activation")
            }
            val sessionType = l_2(config, context)
            session = sessionType
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error creating or configuring open measurement ad session: ${e.localizedMessage}")
        }
        // If creation failed, session still holds its earlier value, so these calls go to that
        // earlier session or are skipped when it is null.
        session?.a(adView)
        session?.b()
    }

    fun removeObstruction(friendlyObstruction: View) {
        try {
            session?.let { session ->
                val adSession = session as l_2
                if (!adSession.g) {
                    // Matching uses ===, so only the same View instance counts; with no match the
                    // method returns without changing anything.
                    val registration = adSession.c.find { it.a.get() === friendlyObstruction }
                    registration?.let { adSession.c.remove(it) } ?: return
                }
            }
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e(
                "Error removing registered obstruction with error msg - ${e.localizedMessage}"
            )
        }
    }
}
