/*
 * Constructs an OperativeEventObserver from five registry services: GetUniversalRequestForPayLoad,
 * the "default_dispatcher" CoroutineDispatcher, the operative event repository, the universal
 * request data source and the background worker.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeLambda130(
    private val registry: ServicesRegistry
) : Function0<OperativeEventObserver> {
    override fun invoke(): OperativeEventObserver {
        // The five lookups run left to right into positional parameters. Here the dispatcher sits
        // second, whereas the DiagnosticEventObserver factory places it third, so a list copied
        // between the two needs reordering.
        return OperativeEventObserver(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad,
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", OperativeEventRepository::class)) as OperativeEventRepository,
            registry.resolveService(ServiceKey("", UniversalRequestDataSource::class)) as UniversalRequestDataSource,
            registry.resolveService(ServiceKey("", BackgroundWorker::class)) as BackgroundWorker
        )
    }

}
