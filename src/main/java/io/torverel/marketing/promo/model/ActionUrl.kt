package io.torverel.marketing.promo.model

import qe.c_2

/**
 * The url property is read from the JSON key "android" via c_2, not from "url".
 */
data class ActionUrl (
    @c_2("android")
    val url: String?
)
