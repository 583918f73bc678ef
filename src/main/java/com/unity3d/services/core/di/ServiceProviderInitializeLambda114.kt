/*
 * Wires an AndroidHandleGatewayInitializationResponse from four registry services: the transaction
 * event manager, the initialization-completed trigger, the session repository and the
 * CoroutineScope registered as "init_scope". Each invoke resolves all four again and constructs a
 * new instance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineScope

internal class ServiceProviderInitializeLambda114(
    private val registry: ServicesRegistry
) : Function0<HandleGatewayInitializationResponse> {
    override fun invoke(): HandleGatewayInitializationResponse {
        // The arguments are positional, so their order must track the constructor's parameter
        // order. The four lookups run in the listed order, and a mistyped result throws at its
        // cast.
        return AndroidHandleGatewayInitializationResponse(
            registry.resolveService(ServiceKey("", TransactionEventManager::class)) as TransactionEventManager,
            registry.resolveService(ServiceKey("", TriggerInitializationCompletedRequest::class)) as TriggerInitializationCompletedRequest,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("init_scope", CoroutineScope::class)) as CoroutineScope
        )
    }

}
