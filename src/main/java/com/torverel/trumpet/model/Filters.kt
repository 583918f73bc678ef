/*
 * Groups targeting criteria: platforms, paired include and exclude lists for apps, countries and
 * regions, an active flag defaulting to true, and an optional start and end time.
 */
package com.torverel.trumpet.model

data class Filters(
    val active: Boolean? = true,
    val platform: List<String>?,
    val includeInApps: List<String>?,
    val excludeFromApps: List<String>?,
    val includeInCountries: List<String>?,
    val excludeFromCountries: List<String>?,
    val includeInRegions: List<String>?,
    val excludeFromRegions: List<String>?,
    val startAt : Date? = null,
    val endAt: Date? = null,
)
