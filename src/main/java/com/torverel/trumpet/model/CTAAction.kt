/*
 * Pairs an action kind with an optional URL and an optional deeplink, either of which may be null.
 */
package com.torverel.trumpet.model

data class CTAAction(
    val type: ActionType,
    val url: String?,
    val deeplink: String?
)
