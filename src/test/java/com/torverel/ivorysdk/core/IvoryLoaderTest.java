package com.torverel.ivorysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;
import com.torverel.ivorysdk.core.stub.ShadowIvory_Java;
import com.torverel.ivorysdk.core.stub.ShadowPlatformHelper;
import com.torverel.ivorysdk.firebase.IvoryFirebaseMessagingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IvoryLoaderTest
{
    private static final List<String> WHITELIST = Arrays.asList("SplashActivity", "v2.MainActivity",
            "v2.onboarding.OnboardingActivity", "v2.premium.UpgradeActivity", "FavoritesActivity",
            "WelcomeActivity", "premium.PremiumUpgradeActivity");

    private final Ivory_Java ivory = Ivory_Java.Instance;
    private Application app;

    @Before
    public void load()
    {
        app = RuntimeEnvironment.getApplication();
        assertTrue(IvoryLoader.Load(app, WHITELIST));
    }

    private long launchCount()
    {
        return ivory.Metrics.GetValueLong(Ivory_Java.SystemMetrics.APPLICATION_LaunchCount);
    }

    @Test
    public void loadStartsTheSdkAndEachProcessStartCountsALaunch()
    {
        assertSame(app, PlatformHelper.Instance.GetApplication());
        long first = launchCount();
        assertTrue(first >= 1);

        // The process ends; its next start loads the SDK again over the same stored data.
        ShadowPlatformHelper.reset();
        ShadowIvory_Java.reset();
        IvoryLoader.Load(app, WHITELIST);

        assertEquals(first + 1, launchCount());
    }

    @Test
    public void consentProcessCallsBack()
    {
        String[] result = new String[1];
        PlatformHelper.Instance.StartConsentProcess(error -> result[0] = error);

        assertNotNull(result[0]);
        assertTrue(ivory.Consents.IsReady());
    }

    @Test
    public void eventsReachTheirListeners() throws Exception
    {
        List<String> heard = new ArrayList<>();
        ivory.Events.AddOneTimeListener("show_interstitial", (name, value) -> heard.add("listener " + value));
        ivory.Events.Emit("show_interstitial", "first", (name, value) -> heard.add("done " + value));
        ivory.Events.Emit("show_interstitial", "second");
        assertEquals(Arrays.asList("listener first", "done first"), heard);

        ivory.Events.AddSystemEventListener(Ivory_Java.SystemEvents.NOTIFICATIONS_MESSAGE_Received, (name, value) -> heard.add(value));
        Robolectric.buildService(IvoryFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("to").addData("deeplink", "open").build());
        JSONObject info = new JSONObject(new JSONObject(heard.get(2)).getString("info"));
        assertEquals("open", info.getJSONObject("data").getString("deeplink"));
    }

    @Test
    public void remoteConfigValuesComeFromTheLoadedConfig() throws Exception
    {
        assertEquals(3, ivory.RemoteConfigs.GetLongValue("trumpet_ad_load_limit", 0));
        assertTrue(ivory.RemoteConfigs.GetBooleanValue("feature_one_enabled", false));
        JSONObject appOpenFlow = new JSONObject(ivory.RemoteConfigs.GetStringValue("app_open_flow_config"));
        assertEquals(10, appOpenFlow.getInt("app_displays_cap"));
    }
}
