/*
 * Builds a CoroutineScope on demand through the module's getTokenCoroutineScope. It passes in the
 * dispatchers, the "sdk" exception handler and the "public_job" Job, all resolved from the
 * registry on each call.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ServiceProviderInitializeLambda11(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        // Kotlin evaluates the three lookups left to right before getTokenCoroutineScope runs, and
        // a wrongly typed result fails at its cast.
        return moduleInstance.getTokenCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
            registry.resolveService(ServiceKey("public_job", Job::class)) as Job
        )
    }

}
