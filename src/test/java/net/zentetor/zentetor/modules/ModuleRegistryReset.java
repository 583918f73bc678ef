package net.zentetor.zentetor.modules;

import java.lang.reflect.Field;

/**
 * ModuleRegistry.install may run once per process, but Robolectric makes a new Application for
 * every test while statics live on (App installs the registry in the first test only): a test that
 * needs modules bound to its own Application clears the registry with this, then installs it.
 */
public final class ModuleRegistryReset {

    private ModuleRegistryReset() {
    }

    public static void reset() {
        try {
            Field instance = ModuleRegistry.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
