package com.draratix.android.sdk.tracking

import java.util.Collections
import kotlinx.coroutines.sync.Mutex

class ConcurrentTrackingStore : TrackingStore {

    /**
     * These objects are created and then discarded; nothing is kept in fields.
     */
    init {
        Mutex()
        Collections.synchronizedList(mutableListOf<String>())
        Collections.synchronizedSet(mutableSetOf<String>())
    }
}
