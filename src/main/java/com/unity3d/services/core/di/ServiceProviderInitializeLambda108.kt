/*
 * Produces a CommonGetWebViewBridgeUseCase whose single dependency is the CoroutineDispatcher
 * registered as "default_dispatcher". That dispatcher is looked up again on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeLambda108(
    private val registry: ServicesRegistry
) : Function0<GetWebViewBridgeUseCase> {
    override fun invoke(): GetWebViewBridgeUseCase {
        // The name string is what separates this dispatcher from the "main_dispatcher" and
        // "io_dispatcher" ones.
        return CommonGetWebViewBridgeUseCase(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
        )
    }

}
