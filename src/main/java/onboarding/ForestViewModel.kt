/*
 * Offers the forest-themed onboarding topics and logs the ids of those the user selected.
 */
package onboarding

import androidx.lifecycle.ViewModel
import app.appopen.Analytics
import net.zentetor.zentetor.R

class ForestViewModel: ViewModel() {

    val topics: List<OnboardingTopic> = listOf(
        OnboardingTopic("Forest", R.drawable.ic_forest, R.string.forest),
        OnboardingTopic("RainyDay", R.drawable.ic_rainy_day, R.string.rainy_day),
        OnboardingTopic("City",R.drawable.ic_city, R.string.city),
        OnboardingTopic("Ambience", R.drawable.ic_ambience, R.string.ambience)
    )

    fun submitSelection() {
        // Ids keep list order; if nothing is selected, an empty array is logged.
        val selectedTopics = topics.filter { it.selected }.map { it.id }
        Analytics.logForestTopics(selectedTopics.toTypedArray())
    }
}
