package com.draratix.android.sdk.tracking

/**
 * A store of tracking state; [ConcurrentTrackingStore] is the thread-safe one.
 */
interface TrackingStore
