/*
 * Builds, for a single ad type, the collaborators behind two request factories, each created at
 * most once per graph and only when first needed. Each collaborator sits in a Kotlin lazy delegate
 * whose initializer takes what it needs from the injected components and from other lazies through
 * their getters, so reading one object builds its whole dependency chain in order. createAdRequest
 * and createInterstitialRequest return a new request on every call, but pass in the same cached
 * collaborators for the life of this graph. Neither factory needs the other to be called first.
 */
package com.chartboost.sdk.impl

import androidx.annotation.VisibleForTesting
import com.chartboost.sdk.Mediation

/**
 * Lazily wires together the collaborators needed to build ad and interstitial requests
 * for a single ad type.
 */
internal class ComponentGraph(
    private val androidComponent: AndroidComponent,
    private val applicationComponent: ApplicationComponent,
    private val adType: AdType,
    private val renderComponent: RenderComponent,
    private val openMeasurementComponent: OpenMeasurementComponent,
    private val mediation: Mediation?,
    private val impressionComponent: ImpressionComponent,
    private val trackerComponent: TrackerComponent,
) {
    /**
     * Lazy uses the synchronized mode by default, so concurrent first reads still run each
     * initializer once; if an initializer throws, the caller gets the exception and the next read
     * tries again.
     */
    private val sessionLazy =
        lazy {
            SessionManager(
                applicationComponent.f(),
                applicationComponent.l(),
                applicationComponent.p(),
                androidComponent.h(),
                adType,
                mediation,
            )
        }
    private val assetCacheLazy = lazy { AssetCache(trackerComponent.a()) }

    private val configProviderLazy = lazy { ConfigProvider() }

    /**
     * Initializers may read getters declared further down, such as configProviderInstance, because
     * the lambda only runs on first read, after construction has set every lazy field; making this
     * an eager val would read a backing field that is still null.
     */
    private val requestQueueLazy =
        lazy {
            RequestQueue(configProviderInstance)
        }

    /**
     * Exposed to the rest of the graph as a NetworkClient through networkClientInstance, and first
     * built when adLoader is read.
     */
    private val networkClientLazy =
        lazy {
            InterstitialLoader(
                androidComponent.context,
                applicationComponent.i(),
                applicationComponent.q(),
                applicationComponent.b(),
                androidComponent.f(),
                applicationComponent.l(),
                applicationComponent.m(),
                applicationComponent.r(),
                applicationComponent.a(),
                mediation,
                applicationComponent.e(),
            )
        }

    /**
     * Reading adLoader also builds networkClientInstance and assetLoaderInstance, in the order
     * they appear in the argument list.
     */
    private val adLoaderLazy =
        lazy {
            TrackingLoader(
                adType,
                applicationComponent.j(),
                networkClientInstance,
                applicationComponent.h(),
                AndroidContextWrapper(androidComponent.a()),
                assetLoaderInstance,
                openMeasurementComponent.a(),
                trackerComponent.a(),
            )
        }

    /**
     * Receives the same AssetLoader instance as adLoader, since both go through
     * assetLoaderInstance.
     */
    private val showControllerLazy =
        lazy {
            ShowController(adType, applicationComponent.f(), assetLoaderInstance, tracker = trackerComponent.a())
        }
    private val assetLoaderLazy = lazy { AssetLoader(androidComponent.a()) }
    private val orientationHandlerLazy = lazy { OrientationHandler() }

    /**
     * The first read builds the chain requestQueueInstance then configProviderInstance, plus
     * orientationHandlerInstance and measurementSessionInstance.
     */
    private val interactionHandlerLazy =
        lazy {
            InteractionHandler(
                applicationComponent.j(),
                applicationComponent.f(),
                requestQueueInstance,
                applicationComponent.o(),
                adType,
                applicationComponent.h(),
                applicationComponent.n(),
                mediation,
                openMeasurementComponent.a(),
                orientationHandlerInstance,
                measurementSessionInstance,
                impressionComponent.a(),
                trackerComponent.a(),
            )
        }

    /**
     * Shares measurementSessionInstance with interactionHandler and with each InterstitialRequest,
     * and also builds assetCacheInstance on first read.
     */
    private val viewabilityTrackerLazy =
        lazy {
            ViewabilityTracker(
                androidComponent.context,
                androidComponent.e(),
                applicationComponent.j(),
                assetCacheInstance,
                applicationComponent.p(),
                mediation,
                applicationComponent.h(),
                measurementSessionInstance,
                trackerComponent.a(),
            )
        }
    private val impressionLoggerLazy =
        lazy {
            ImpressionLogger(
                applicationComponent.h(),
                applicationComponent.n(),
                trackerComponent.a(),
            )
        }

    /**
     * Building the store also creates networkState, which stays cached for any later reader.
     */
    private val sdkStoreLazy =
        lazy {
            SdkStore(androidComponent.e(), networkState)
        }

    private val videoPlayerLazy =
        lazy {
            VideoPlayer(trackerComponent.a())
        }
    private val networkStateLazy = lazy { NetworkState() }

    /**
     * openMeasurementComponent.b() is called only once per graph here, so all three users share
     * one MeasurementSession even if b() would return a new one on each call.
     */
    private val measurementSessionLazy = lazy { openMeasurementComponent.b() }

    private val adLoader: AdLoader get() = adLoaderLazy.value

    /**
     * Each call builds a new AdRequest, but session, adLoader and showController are created on
     * the first call and reused afterwards, so two requests from one graph share a session.
     */
    fun createAdRequest(): AdRequest =
        AdRequest(
            adType,
            applicationComponent.j(),
            applicationComponent.q(),
            applicationComponent.p(),
            session,
            adLoader,
            showController,
            mediation,
            trackerComponent.a(),
        )

    /**
     * The first call builds interactionHandler, impressionLogger, viewabilityTracker, sdkStore and
     * videoPlayer with their dependencies; renderComponent.a() and trackerComponent.a() are called
     * again on every call and are not cached here.
     */
    fun createInterstitialRequest(): InterstitialRequest =
        InterstitialRequest(
            adType,
            applicationComponent.q(),
            applicationComponent.j(),
            applicationComponent.p(),
            interactionHandler,
            impressionLogger,
            measurementSessionInstance,
            viewabilityTracker,
            renderComponent.a(),
            sdkStore,
            videoPlayer,
            mediation = mediation,
            tracker = trackerComponent.a(),
        )

    /**
     * These getters are public so tests can reach them, but the annotation marks them as private
     * for other callers; reading one runs the same one-time construction the factories rely on.
     */
    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val impressionLogger: ImpressionLogger get() = impressionLoggerLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val session: Session get() = sessionLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val assetCacheInstance: AssetCache get() = assetCacheLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val interactionHandler: InteractionHandler get() = interactionHandlerLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val sdkStore: SdkStore get() = sdkStoreLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val measurementSessionInstance: MeasurementSession get() = measurementSessionLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val assetLoaderInstance: AssetLoader get() = assetLoaderLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val showController: ShowController get() = showControllerLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val networkClientInstance: NetworkClient get() = networkClientLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val orientationHandlerInstance: OrientationHandler get() = orientationHandlerLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val videoPlayer: VideoPlayer get() = videoPlayerLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val networkState: NetworkState get() = networkStateLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val configProviderInstance: ConfigProvider get() = configProviderLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val requestQueueInstance: RequestQueue get() = requestQueueLazy.value

    @get:VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val viewabilityTracker: ViewabilityTracker get() = viewabilityTrackerLazy.value
}
