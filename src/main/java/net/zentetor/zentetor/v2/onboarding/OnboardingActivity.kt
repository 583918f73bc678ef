/*
 * Runs onboarding as a two-page pager the user cannot swipe: pages advance only through goNext,
 * and calling it on the last page marks onboarding done, opens the main activity and closes this
 * one. Content is drawn behind a transparent status bar, with the progress bar pushed down by the
 * inset. After creation it marks onboarding as started and, on a later main-thread turn, hands a
 * block to whenInitialized that wires the title tap and asks for notification permission;
 * permission results go back to the same helper.
 */
package net.zentetor.zentetor.v2.onboarding

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import app.binding.ViewPagerLayoutBinding
import app.notification.WindowInsetsHelper.applyStatusBarInset
import net.zentetor.zentetor.R
import net.zentetor.zentetor.v2.MainActivity
import app.appopen.Preferences
import app.appopen.NotificationPermissionHelper.onRequestPermissionsResult as handlePermissionsResult
import app.appopen.NotificationPermissionHelper.requestNotificationPermission
import app.appopen.SdkInitializer.whenInitialized

class OnboardingActivity : BaseActivity() {

    private lateinit var binding: ViewPagerLayoutBinding

    private fun finishOnboarding() {
        Log.d(TAG, "finishOnboarding")
        Preferences.setBoolean(Preferences.KEY_ONBOARDING_DONE, true)
        startActivity(MainActivity.newIntent(this))
        finish()
        // Called after finish so the fade animations apply to this switch.
        overridePendingTransition(R.anim.fade_onboarding_in, R.anim.fade_onboarding_out)
    }

    private fun setupPager() {
        // Swiping is disabled so the user cannot skip ahead; the limit of 1 keeps the neighbouring
        // page already created.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.offscreenPageLimit = 1

        val adapter = OnboardingPagerAdapter(this)
        binding.viewPager.adapter = adapter

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Integer division happens first: with two pages 100 / 3 = 33, so page 0 shows 33
                // and page 1 shows 66.
                binding.progressBar.progress = 100 / (adapter.itemCount + 1) * (position + 1)
            }
        })

        binding.viewPager.setCurrentItem(0)
    }

    fun goNext() {
        // With two page types the last index is 1; reaching it ends onboarding instead of moving
        // on.
        if (binding.viewPager.currentItem == PageType.values().size - 1) {
            finishOnboarding()
        } else {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ViewPagerLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Lay the content out behind a transparent status bar
        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // The top margin is the base dimension plus the status bar inset, so the progress bar sits
        // below the bar the content is drawn behind.
        applyStatusBarInset(this, binding.root) { inset ->
            (binding.progressBar.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                resources.getDimensionPixelSize(R.dimen.onboarding_progress_top_margin) + inset
        }

        setupPager()

        Preferences.setBoolean(Preferences.KEY_ONBOARDING_STARTED, true)
        // Posting runs the request after onCreate returns rather than during it.
        Handler(Looper.getMainLooper()).post { requestPermissionsDeferred() }
    }

    private fun requestPermissionsDeferred() {
        whenInitialized {
            // The block may run after the activity has closed, so in that case it does nothing.
            if (isDestroyed || isFinishing) return@whenInitialized
            binding.titleView.setOnClickListener {
                finishOnboarding()
            }
            requestNotificationPermission(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onSetupComplete() {}

    enum class PageType(val code: Int) {
        TOPICS(0),
        SCENES(1)
    }

    class OnboardingPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount() = PageType.values().size
        override fun createFragment(position: Int): Fragment {
            // Position 1 gives the scenes page; any other position, here 0, gives the topics page.
            return if (position == PageType.SCENES.code) {
                ScenesFragment.newInstance()
            } else {
                OnboardingFragment.newInstance()
            }
        }
    }

    companion object {
        private const val TAG = "OnboardingActivity"
    }
}
