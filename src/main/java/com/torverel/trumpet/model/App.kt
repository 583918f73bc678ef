/*
 * Groups app identity, subscriber status and locale details into one immutable value.
 */
package com.torverel.trumpet.model

data class App(
    val name: String,
    val packageName: String,
    val isSubscriber: Boolean,
    val language: String,
    val countryCode: String,
    val regionCode: String,
)
