package com.torverel.trumpet.model

import json.JsonName

/**
 * Template values come from the JSON strings "template_1" and "template_2", not from the constant
 * names.
 */
enum class Template {
    @JsonName("template_1") TEMPLATE_1,
    @JsonName("template_2") TEMPLATE_2
}
