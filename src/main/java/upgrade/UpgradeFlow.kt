package upgrade

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import net.zentetor.zentetor.R
import net.zentetor.zentetor.v2.premium.UpgradeActivity

/**
 * Opens the upgrade screen. With a [ActivityResultLauncher] the caller gets the screen's result:
 * RESULT_OK after a purchase or restore.
 */
object UpgradeFlow {

    @JvmStatic
    @JvmOverloads
    fun show(context: Context, launcher: ActivityResultLauncher<Intent>? = null) {
        // Opens with no extras, so neither flag is set on the intent.
        start(context, Intent(context, UpgradeActivity::class.java), launcher)
    }

    /**
     * [showOnboardingStyle] gives the screen its onboarding look; [fromSubsEngine] marks an
     * opening decided by the subscriptions engine; [animation] is the entering transition.
     */
    @JvmStatic
    fun open(
        activity: Activity,
        showOnboardingStyle: Boolean,
        fromSubsEngine: Boolean,
        animation: UpgradeActivity.TransitionAnimation,
        launcher: ActivityResultLauncher<Intent>?,
    ) {
        val intent = Intent(activity, UpgradeActivity::class.java)
            .putExtra(UpgradeActivity.EXTRA_ONBOARDING_STYLE, showOnboardingStyle)
            .putExtra(UpgradeActivity.EXTRA_FROM_SUBS_ENGINE, fromSubsEngine)
        // The transition override applies to the activity just started, so it must come after
        // start.
        start(activity, intent, launcher)
        when (animation) {
            // Slides the screen in with no exit animation (0) for the current activity.
            UpgradeActivity.TransitionAnimation.SLIDE ->
                activity.overridePendingTransition(R.anim.upgrade_slide_in, 0)
        }
    }

    private fun start(context: Context, intent: Intent, launcher: ActivityResultLauncher<Intent>?) {
        if (launcher != null) {
            // The launcher delivers the screen's result; context is not used on this path.
            launcher.launch(intent)
        } else {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
