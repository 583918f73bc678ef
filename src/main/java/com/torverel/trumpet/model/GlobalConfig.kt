package com.torverel.trumpet.model

/**
 * Display settings shared by all messages; DEFAULT holds values for when none are supplied.
 */
data class GlobalConfig(
    val refreshIntervalHours: Int,
    val carouselTitle: TitleConfig,
    val title: TextConfig,
    val subtitle: TextConfig,
    val ctaButton: CtaButtonConfig,
    val expanded: ExpandedConfig
) {
    /**
     * The CTA label sets map several actions to the same word, such as watch, play and download
     * showing "Read" on the card button.
     */
    companion object {
        /**
         * "#CCFFFFFF" carries an alpha byte before RGB, so card CTA text is partly transparent
         * white; the expanded CTA reverses the card colours, with white background and dark text.
         */
        val DEFAULT: GlobalConfig = GlobalConfig(
            refreshIntervalHours = 24,
            carouselTitle = TitleConfig(title = "Discover"),
            title = TextConfig(textColor = Color("#FFFFFF"), backgroundColor = null),
            subtitle = TextConfig(textColor = Color("#FFFFFF"), backgroundColor = null),
            ctaButton = CtaButtonConfig(
                backgroundColor = Color("#1B155A"),
                textColor = Color("#CCFFFFFF"),
                label = CtaTextConfig(
                    read = "Read",
                    watch = "Read",
                    get = "Get",
                    download = "Read",
                    play = "Read",
                    shop = "Get",
                    explore = "Get",
                    chatNow = false
                )
            ),
            expanded = ExpandedConfig(
                defaultTitle = TextConfig(textColor = Color("#292929"), backgroundColor = null),
                authorName = TextConfig(textColor = Color("#4B4F51"), backgroundColor = null),
                authorDetails = TextConfig(textColor = Color("#4B4F51"), backgroundColor = null),
                ctaButton = CtaButtonConfig(
                    backgroundColor = Color("#FFFFFF"),
                    textColor = Color("#1B155A"),
                    label = CtaTextConfig(
                        read = "Read",
                        watch = "Read",
                        get = "Upgrade",
                        download = "Get",
                        play = "Get",
                        shop = "Get",
                        explore = "Get",
                        chatNow = false
                    )
                )
            )
        )
    }
}
