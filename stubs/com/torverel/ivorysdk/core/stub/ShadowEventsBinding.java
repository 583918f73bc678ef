// Stand-in for the Ivory SDK's native core (no library can be had): the event bus behind
// Ivory_Java.Events. Listeners are kept per event name; an emitted event reaches them, and the
// one-time listener passed to Emit is called back at once, as the event is handled.
package com.torverel.ivorysdk.core.stub;

import com.torverel.ivorysdk.core.Ivory_Java;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = Ivory_Java.EventsBinding.class, isInAndroidSdk = false)
public class ShadowEventsBinding
{
    private static final Object lock = new Object();
    private static final Map<String, List<Ivory_Java.OneTimeListener>> oneTimeListeners = new HashMap<>();
    private static final Map<String, List<Ivory_Java.RemovableListener>> removableListeners = new HashMap<>();

    @Implementation
    protected void EmitNative(String name, String value, Ivory_Java.OneTimeListener oneTimeListener)
    {
        emit(name, value);
        if (oneTimeListener != null)
        {
            oneTimeListener.invoke(name, value);
        }
    }

    @Implementation
    protected void SystemEmit(String name, String value)
    {
        emit(name, value);
    }

    @Implementation
    protected void AddOneTimeListener(String name, Ivory_Java.OneTimeListener oneTimeListener)
    {
        synchronized (lock)
        {
            oneTimeListeners.computeIfAbsent(name, n -> new ArrayList<>()).add(oneTimeListener);
        }
    }

    @Implementation
    protected void SystemAddRemovableListener(String name, Ivory_Java.RemovableListener removableListener)
    {
        synchronized (lock)
        {
            removableListeners.computeIfAbsent(name, n -> new ArrayList<>()).add(removableListener);
        }
    }

    /** Delivers one event: one-time listeners are dropped after the call, removable ones when they return true. */
    static void emit(String name, String value)
    {
        List<Ivory_Java.OneTimeListener> once;
        List<Ivory_Java.RemovableListener> removable;
        synchronized (lock)
        {
            once = oneTimeListeners.remove(name);
            removable = new ArrayList<>(removableListeners.getOrDefault(name, new ArrayList<>()));
        }
        if (once != null)
        {
            for (Ivory_Java.OneTimeListener listener : once)
            {
                listener.invoke(name, value);
            }
        }
        for (Ivory_Java.RemovableListener listener : removable)
        {
            if (listener.invoke(name, value))
            {
                synchronized (lock)
                {
                    removableListeners.get(name).remove(listener);
                }
            }
        }
    }

    @Resetter
    public static void reset()
    {
        synchronized (lock)
        {
            oneTimeListeners.clear();
            removableListeners.clear();
        }
    }
}
