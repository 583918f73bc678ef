/*
 * Creates a new TriggerInitializeListener bound to the CoroutineDispatcher registered as
 * "main_dispatcher", resolving that dispatcher afresh each time invoke is called.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeLambda120(
    private val registry: ServicesRegistry
) : Function0<TriggerInitializeListener> {
    override fun invoke(): TriggerInitializeListener {
        return TriggerInitializeListener(
            registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher
        )
    }

}
