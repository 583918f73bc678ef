/*
 * Builds a TransactionEventObserver from six registry services, three of them chosen by name: the
 * "default_dispatcher" CoroutineDispatcher, the GetRequestPolicy registered as "other_req" and the
 * ByteStringDataSource registered as "iap_transaction.pb". The other three are
 * GetUniversalRequestForPayLoad, the transaction event repository and the gateway client.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineDispatcher

internal class ServiceProviderInitializeLambda131(
    private val registry: ServicesRegistry
) : Function0<TransactionEventObserver> {
    override fun invoke(): TransactionEventObserver {
        // Only these name strings tell the request policy and byte-string source apart from other
        // services of the same type, and the compiler does not check them.
        return TransactionEventObserver(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)) as GetUniversalRequestForPayLoad,
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", TransactionEventRepository::class)) as TransactionEventRepository,
            registry.resolveService(ServiceKey("", GatewayClient::class)) as GatewayClient,
            registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class)) as GetRequestPolicy,
            registry.resolveService(ServiceKey("iap_transaction.pb", ByteStringDataSource::class)) as ByteStringDataSource
        )
    }

}
