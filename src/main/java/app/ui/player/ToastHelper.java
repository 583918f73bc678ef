/*
 * Shows a long toast whose text is a string resource formatted with the player's count of active
 * sounds.
 */
package app.ui.player;

import android.content.Context;
import android.widget.Toast;

import net.zentetor.zentetor.modules.ModuleRegistry;
import net.zentetor.zentetor.modules.PlayerManager;

public class ToastHelper {
    public static void showRemainingToast(Context context) {
        PlayerManager player = ModuleRegistry.getInstance().getPlayer();
        String text = context.getString(2132017980, player.getActiveSoundCount());
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
