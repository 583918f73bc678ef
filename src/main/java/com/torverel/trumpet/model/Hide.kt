/*
 * Holds free-user and subscriber flags plus an optional list of apps.
 */
package com.torverel.trumpet.model

data class Hide(
    val freeUser: Boolean,
    val subscriber: Boolean,
    val apps: List<String>?,
)
