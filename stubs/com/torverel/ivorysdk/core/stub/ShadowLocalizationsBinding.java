// Stand-in for the Ivory SDK's native core (no library can be had): localised texts. Short English
// labels for the keys the SDK's Java screens read; an unknown key is returned as it is.
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ivory_Java.LocalizationsBinding.class, isInAndroidSdk = false)
public class ShadowLocalizationsBinding
{
    private static final Map<String, String> texts = new HashMap<>();
    static
    {
        texts.put("tos_url", "https://publisher.example/terms-of-service/");
        texts.put("pp_url", "https://publisher.example/privacy/");
        texts.put("privacy_center_title", "Privacy Center");
        texts.put("privacy_center_subtitle", "Manage your privacy choices");
        texts.put("privacy_center_tos", "Terms of Service");
        texts.put("privacy_center_pp", "Privacy Policy");
        texts.put("privacy_center_privacy_preferences", "Privacy Preferences");
        texts.put("privacy_center_do_not_sell", "Do Not Sell My Information");
        texts.put("privacy_center_privacy_requests", "Privacy Requests");
        texts.put("privacy_center_error", "Privacy settings are not available yet");
    }

    @Implementation
    protected String GetLocalizedText(String key)
    {
        return text(key);
    }

    static String text(String key)
    {
        return texts.getOrDefault(key, key);
    }
}
