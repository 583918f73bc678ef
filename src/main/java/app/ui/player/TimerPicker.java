/*
 * Lets the user pick a timer as minutes and seconds, prefilled from the total seconds stored under
 * TIMER_KEY. Pressing set turns both pickers back into total seconds, stores the value under the
 * same key and then passes it to the OnTimeSetListener.
 */
package app.ui.player;

import android.view.View;
import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

import net.zentetor.zentetor.R;

import app.appopen.Preferences;

public class TimerPicker {
    private NumberPicker minutesPicker;
    private NumberPicker secondsPicker;
    private OnTimeSetListener listener;

    public TimerPicker(View view, OnTimeSetListener listener) {
        setupPickers(view);
        setupConfirmButton(view);

        // The listener is assigned after the button is wired; it is first read only on a click,
        // which comes later.
        this.listener = listener;
    }

    private void setupPickers(View root) {
        int totalSeconds = Preferences.getInt(Preferences.TIMER_KEY);
        // A stored 125 seconds gives 2 minutes and 5 seconds.
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        minutesPicker = root.findViewById(R.id.picker_minutes);
        minutesPicker.setValue(minutes);
        secondsPicker = root.findViewById(R.id.picker_seconds);
        secondsPicker.setValue(seconds);

        // Pads single-digit values with a leading zero
        NumberPicker.Formatter formatter = value -> {
            String valueString = String.valueOf(value);
            // For example, 5 becomes "05" while 12 stays "12".
            if (value < 10) {
                valueString = "0" + valueString;
            }
            return valueString;
        };
        minutesPicker.setFormatter(formatter);
        secondsPicker.setFormatter(formatter);
    }

    private void setupConfirmButton(View root) {
        Button button = root.findViewById(R.id.btn_set);
        button.setOnClickListener(v -> confirm());
    }

    private void confirm() {
        int minutes = minutesPicker.getValue();
        int seconds = secondsPicker.getValue();
        // 2 minutes and 5 seconds give 60 * 2 + 5 = 125.
        int totalSeconds = 60 * minutes + seconds;
        Preferences.put(Preferences.TIMER_KEY, totalSeconds);
        listener.onTimeSet(totalSeconds);
    }

    public interface OnTimeSetListener {
        void onTimeSet(int totalSeconds);
    }
}
