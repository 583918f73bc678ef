package net.zentetor.zentetor.v2.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.GridContentBinding
import app.notification.WindowInsetsHelper.applyStatusBarInset
import net.zentetor.zentetor.R
import onboarding.SleepViewModel
import onboarding.TopicAdapter

/**
 * The onboarding's first page: the user picks what they want the sounds for, then taps the title.
 */
class OnboardingFragment : Fragment() {

    companion object {
        fun newInstance() = OnboardingFragment()
    }

    private lateinit var viewModel: SleepViewModel
    private var binding: GridContentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GridContentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        viewModel = ViewModelProvider(this).get(SleepViewModel::class.java)

        applyStatusBarInset(view.context, binding.root) { inset ->
            (binding.mainContentContainer.layoutParams as FrameLayout.LayoutParams).topMargin =
                resources.getDimensionPixelSize(R.dimen.onboarding_content_top_margin) + inset
        }

        binding.emptyStateLabel.setOnClickListener {
            viewModel.submitSelection()
            (activity as? OnboardingActivity)?.goNext()
        }
        binding.gridView.adapter = TopicAdapter(requireContext(), viewModel.topics)
    }
}
