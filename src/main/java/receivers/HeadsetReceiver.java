/*
 * A BroadcastReceiver that calls its listener's stop() on ACTION_AUDIO_BECOMING_NOISY; callers
 * register it with the filter from intentFilter(), which matches only that action.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Tells its listener when audio is about to become noisy, e.g. headphones were unplugged.
 */
public class HeadsetReceiver extends BroadcastReceiver {

    public interface HeadsetListener {
        void stop();
    }

    private final HeadsetListener listener;

    public HeadsetReceiver(HeadsetListener listener) {
        this.listener = listener;
    }

    public static IntentFilter intentFilter() {
        return new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again in case the receiver is registered with another filter; any
        // other action is ignored.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            listener.stop();
        }
    }
}
