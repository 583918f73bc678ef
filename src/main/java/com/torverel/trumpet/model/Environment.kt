/*
 * Maps environment name strings to enum constants.
 */
package com.torverel.trumpet.model

enum class Environment(val value: String) {
    PRODUCTION("production"),

    STAGING("staging"),

    TEST("test");

    companion object {
        /**
         * Matches the value exactly and case-sensitively, so "Production" or any unknown name
         * returns null.
         */
        fun getByValue(value: String): Environment? {
            for (env in values()) {
                if (env.value == value) {
                    return env
                }
            }
            return null
        }
    }
}
