/*
 * Shows the second onboarding page: a grid of topics from a fragment-scoped view model, with the
 * content pushed below the status bar. Tapping the title submits the view model's selection and,
 * when hosted by OnboardingActivity, advances the pager, which on this last page ends onboarding.
 */
package net.zentetor.zentetor.v2.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.GridContainerBinding
import app.notification.WindowInsetsHelper.applyStatusBarInset
import net.zentetor.zentetor.R
import onboarding.ForestViewModel
import onboarding.TopicAdapter

class ScenesFragment : Fragment() {

    companion object {
        fun newInstance() = ScenesFragment()
    }

    private lateinit var viewModel: ForestViewModel
    private var binding: GridContainerBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GridContainerBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this).get(ForestViewModel::class.java)

        applyStatusBarInset(view.context, requireBinding().root) { inset ->
            (requireBinding().contentContainer.layoutParams as FrameLayout.LayoutParams).topMargin =
                resources.getDimensionPixelSize(R.dimen.onboarding_content_top_margin) + inset
        }

        requireBinding().titleView.setOnClickListener {
            viewModel.submitSelection()
            // Outside OnboardingActivity the selection is still submitted but nothing advances.
            if (activity is OnboardingActivity) {
                (activity as OnboardingActivity).goNext()
            }
        }

        setupGrid()
    }

    private fun setupGrid() {
        // Skipped when the fragment is not attached to an activity, since the adapter needs it.
        activity?.let { activity ->
            val gridView = requireBinding().gridView
            val topics = viewModel.topics
            gridView.adapter = TopicAdapter(activity, topics)
        }
    }

    private fun requireBinding(): GridContainerBinding {
        // The !! throws if used before onCreateView or after onDestroyView, so this must be called
        // only while the view exists.
        return binding!!
    }
}
