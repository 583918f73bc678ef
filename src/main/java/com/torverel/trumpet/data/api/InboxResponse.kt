/*
 * Inbox payload with promos and a version that is 0 when absent.
 */
package com.torverel.trumpet.data.api

import com.torverel.trumpet.model.Promo

data class InboxResponse(
    val version: Int = 0,
    val promos: List<Promo>
)
