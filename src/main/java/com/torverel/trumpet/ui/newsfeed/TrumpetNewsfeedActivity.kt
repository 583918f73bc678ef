/*
 * Hosts the newsfeed dialog fragment and finishes itself, with no exit animation, once that
 * fragment is destroyed.
 */
package com.torverel.trumpet.ui.newsfeed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

internal class TrumpetNewsfeedActivity : AppCompatActivity() {

    private val fragmentCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
                if (fragment is NewsfeedFragment) {
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before the fragment is added so its destruction is observed; false limits
        // callbacks to this manager's own fragments, not their children.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)

        // On recreation the fragment manager restores the fragment, so only a fresh start adds
        // one, and commitNow adds it synchronously.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(NewsfeedFragment.Factory.newInstance(), "trumpet_newsfeed")
                .commitNow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
    }

}
