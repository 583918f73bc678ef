/*
 * Wraps a caller-supplied CoroutineScope as its own scope and exposes the partner and a settable
 * ad session slot.
 */
package com.draratix.android.sdk.om

import com.draratix.android.sdk.network.NetworkController
import com.iab.omid.library.jungroup.adsession.Partner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

internal class OmScope(omPartner: Partner, networkController: NetworkController, coroutineScope: CoroutineScope, ioDispatcher: CoroutineDispatcher): CoroutineScope {
    val partner: Partner = omPartner

    /**
     * Because this is a getter and not a stored value, it can refer to scope even though scope is
     * declared below.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    var adSession: OmAdSession? = null

    private val scope: CoroutineScope = coroutineScope
}
