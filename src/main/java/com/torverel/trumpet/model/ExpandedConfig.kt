/*
 * Groups title, subtitle and message TextConfig entries with one CtaButtonConfig.
 */
package com.torverel.trumpet.model

data class ExpandedConfig(
    val title: TextConfig,
    val subtitle: TextConfig,
    val message: TextConfig,

    val ctaButton: CtaButtonConfig,
)
