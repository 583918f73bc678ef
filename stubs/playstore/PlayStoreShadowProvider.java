package playstore;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Stands in for the Play Store's billing service: after each Robolectric test the store forgets
 * the purchase a test set and its count of purchase flows. Robolectric runs resetters only
 * through a ShadowProvider.
 */
public class PlayStoreShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        PlayStoreBillingClient.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
