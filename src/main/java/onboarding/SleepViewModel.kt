/*
 * Offers the sleep-goal onboarding topics for selection and logs the chosen ids to analytics. The
 * list is created once per view model, so selection flags set by the adapter persist until
 * submitSelection reads them.
 */
package onboarding

import androidx.lifecycle.ViewModel
import app.appopen.Analytics
import net.zentetor.zentetor.R

class SleepViewModel: ViewModel() {

    val topics: List<OnboardingTopic> = listOf(
        OnboardingTopic("FallAsleepFaster", R.drawable.ic_fall_asleep, R.string.fall_asleep_faster),
        OnboardingTopic("Relax&Unwind", R.drawable.ic_relax_and_unwind, R.string.relax_and_unwind),
        OnboardingTopic("HelpMyKidsSleep", R.drawable.ic_help_my_kids, R.string.help_my_kids),
        OnboardingTopic("ReduceStress&Anxiety",R.drawable.ic_stress_anxiety, R.string.stress_and_anxiety),
        OnboardingTopic("MakeMorningEasier",R.drawable.ic_make_morning_easier, R.string.make_morning_easier),
        OnboardingTopic("Focus", R.drawable.ic_focus, R.string.focus),
    )

    fun submitSelection() {
        // Ids are logged in list order, not click order; no selection gives an empty array.
        val selectedTopics = topics.filter { it.selected }.map { it.id }
        Analytics.logSleepTopics(selectedTopics.toTypedArray())
    }
}
