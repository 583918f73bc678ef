package com.torverel.ivorysdk.core;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Starts the SDK from the application: PlatformHelper first, with the activities it may track,
 * then the Ivory config shipped in the app's assets.
 */
public final class IvoryLoader
{
    private static final String LOG_TAG = "IvorySDK";

    static final String CONFIG_ASSET = "ivory_config.json";

    private IvoryLoader()
    {
    }

    /**
     * The whitelist holds Activity.getLocalClassName() values, such as "v2.MainActivity". Returns
     * whether the config was read and accepted.
     */
    public static boolean Load(@NonNull Application application, @NonNull List<String> activityWhitelist)
    {
        // Runs before the asset is opened, so PlatformHelper is set up even when the config cannot
        // be read.
        PlatformHelper.Instance.Initialize(application, activityWhitelist);

        try (InputStream inputStream = application.getAssets().open(CONFIG_ASSET))
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int nRead;
            // Reads until -1 (end of stream); the buffer grows to hold the whole file.
            while ((nRead = inputStream.read(data)) != -1)
            {
                buffer.write(data, 0, nRead);
            }
            // Decoding only after the whole file is read keeps a multi-byte character split across
            // two chunks intact.
            return Ivory_Java.Instance.LoadConfig(buffer.toString("UTF-8"));
        }
        catch (IOException e)
        {
            // A missing or unreadable asset is logged and reported as false, not thrown.
            Log.e(LOG_TAG, "Ivory config " + CONFIG_ASSET + " could not be read: " + e.getMessage());
        }
        return false;
    }
}
