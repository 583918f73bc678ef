/*
 * Shows a full-screen timer picker dialog, fills its two pickers from the stored timer value, and
 * on confirmation starts the timer. onCreateView inflates the binding, onViewCreated wires the
 * picker listeners and click handlers, and onStart styles the dialog window. A tap on titleView
 * reads both pickers, combines them into one total and passes it to applyTimer, directly or after
 * an interstitial when ads are enabled. applyTimer starts the timer module, stores the total, logs
 * two events and dismisses the dialog.
 */
package app.timer

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsEvent
import com.shawnlin.numberpicker.NumberPicker
import app.appopen.Analytics
import app.appopen.AppContainer
import app.appopen.Preferences
import app.binding.TimerPickerBinding
import net.zentetor.zentetor.R
import net.zentetor.zentetor.ads.AdsManager

class TimerDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView; every access uses safe calls, so nothing happens while it is null.
     */
    private var binding: TimerPickerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TimerPickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists; a transparent background and
        // MATCH_PARENT in both directions let the layout fill the screen.
        setDialogWindowStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupPickers()
        setupButtons()
    }

    private fun setupPickers() {
        // Each listener refreshes only the label paired with its picker, using the picker's new
        // value.
        binding?.hourPicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            onMinutesChanged(picker, oldVal, newVal)
        }
        binding?.minutePicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            onSecondsChanged(picker, oldVal, newVal)
        }

        // Load saved values from preferences (stored as total minutes)
        val timerAmountInSeconds = Preferences.getInt(Preferences.TIMER_MINUTES)
        // For a stored 125, minutes is 2 and seconds is 5, so hourPicker shows 2 and minutePicker
        // shows 5.
        val minutes = timerAmountInSeconds / 60
        val seconds = timerAmountInSeconds % 60

        // A stored 0 leaves the pickers and labels as the layout set them.
        if (minutes == 0 && seconds == 0) return

        binding?.hourPicker?.value = minutes
        binding?.minutePicker?.value = seconds
        binding?.hourLabel?.text = resources.getQuantityString(R.plurals.hour_value, minutes)
        binding?.minuteLabel?.text = resources.getQuantityString(R.plurals.minute_value, seconds)
    }

    private fun onMinutesChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        binding?.hourLabel?.text = resources.getQuantityString(R.plurals.hour_value, newVal)
    }

    private fun onSecondsChanged(picker: NumberPicker, oldVal: Int, newVal: Int) {
        binding?.minuteLabel?.text = resources.getQuantityString(R.plurals.minute_value, newVal)
    }

    private fun setupButtons() {
        binding?.closeButton?.setOnClickListener { dismissOnClick() }
        binding?.titleView?.setOnClickListener { confirmOnClick() }
    }

    private fun setDialogWindowStyle() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun dismissOnClick() {
        dismissAllowingStateLoss()
    }

    private fun confirmOnClick() {
        confirmSelection()
    }

    private fun confirmSelection() {
        val hours = binding?.hourPicker?.value ?: 0
        val minutes = binding?.minutePicker?.value ?: 0
        // For hourPicker 1 and minutePicker 30, the total is 90.
        val totalMinutes = (hours * 60) + minutes

        // With ads enabled, the timer is applied only when the callback passed to the interstitial
        // runs.
        if (AdsManager.isAdsEnabled()) {
            AdsManager.showInterstitialAndNotifyOnShown {
                applyTimerAfterAd(totalMinutes)
            }
        } else {
            applyTimer(totalMinutes)
        }
    }

    private fun applyTimerAfterAd(totalMinutes: Int) {
        applyTimer(totalMinutes)
    }

    private fun applyTimer(totalMinutes: Int) {
        // The timer module receives seconds, so 90 becomes 5400, while the preference keeps the
        // total of 90.
        AppContainer.timerModule.start(totalMinutes * 60)
        Preferences.put(Preferences.TIMER_MINUTES, totalMinutes)
        Analytics.logEvent(AnalyticsEvent.TIMER_SELECTED)
        Analytics.logEvent(AnalyticsEvent.CUSTOM_TIMER_SELECTED)
        // Allowing state loss lets the dismissal go through even after the activity has saved its
        // state.
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * Each call adds a new instance under the tag "timer" with a plain commit.
         */
        fun show(activity: FragmentActivity) {
            activity.supportFragmentManager.beginTransaction()
                .add(TimerDialogFragment(), "timer")
                .commit()
        }
    }
}
