/*
 * Yields the Job made by the module's publicApiJob, which receives the DiagnosticEventRepository
 * resolved from the registry when invoke runs. Each call asks the module for a Job again.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.Job

internal class ServiceProviderInitializeLambda13(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<Job> {
    override fun invoke(): Job {
        return moduleInstance.publicApiJob(
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)) as DiagnosticEventRepository
        )
    }

}
