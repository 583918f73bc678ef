/*
 * Checks what a Trumpet set up by FeedFixture makes of the served feed: which promos it keeps,
 * when its badge shows, and which config it gives when the feed fails. Each test starts from
 * FeedFixture.start, which clears PromoCache and ConfigCache, so no test sees another's fetch.
 */
package com.torverel.trumpet

import app.config.PromoCache
import app.core.EnvironmentResolver
import com.torverel.trumpet.model.Environment
import com.torverel.trumpet.model.GlobalConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedRulesTest {

    @Test
    fun feedKeepsOnlyActiveCurrentAndroidPromosForThisApp() {
        val trumpet = FeedFixture.start()

        // assertEquals on lists compares order as well as content, so the kept promos must come
        // back in exactly this order.
        assertEquals(listOf("sleep-guide", "focus-timer", "rain-mix"), trumpet.promos.map { it.id })
    }

    @Test
    fun newPromosShowTheBadgeUntilSeen() {
        val trumpet = FeedFixture.start()
        assertFalse(trumpet.showsNotificationBadge())

        // Reading promos is the step that loads them, so the badge turns on only after this read.
        trumpet.promos
        assertTrue(trumpet.showsNotificationBadge())

        trumpet.checkSubscriptionStatus()
        // With lastFetchedAt cleared, the next read of promos fetches again; the same promos, now
        // seen, leave the badge off.
        PromoCache.lastFetchedAt = null
        trumpet.promos
        assertFalse(trumpet.showsNotificationBadge())
    }

    @Test
    fun failedFeedGivesTheDefaultConfig() {
        val trumpet = FeedFixture.start()
        // The stand-in serves only the production feed; staging answers 404.
        EnvironmentResolver.setEnforcedEnvironment(RuntimeEnvironment.getApplication(), Environment.STAGING)

        // Read on the main thread, the config never waits for the network.
        assertSame(GlobalConfig.DEFAULT, trumpet.globalConfig)
    }
}
