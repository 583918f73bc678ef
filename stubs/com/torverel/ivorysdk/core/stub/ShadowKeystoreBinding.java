// Stand-in for the Ivory SDK's native core (no library can be had): the keystore, filled by the
// core from the hidden secure config. The stand-in holds no key and returns none, so checks that
// need one keep failing.
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ivory_Java.KeystoreBinding.class, isInAndroidSdk = false)
public class ShadowKeystoreBinding
{
    @Implementation
    protected String Get(String key)
    {
        return null;
    }
}
