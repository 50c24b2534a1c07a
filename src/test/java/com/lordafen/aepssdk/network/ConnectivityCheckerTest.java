/*
 * Drives a connectivity checker through a real LifecycleRegistry against Robolectric's shadowed
 * connectivity manager. The checker's state LiveData and manager are set straight into its fields
 * before any lifecycle event reaches it. On resume it publishes whether the device is online. Only
 * when it is offline does it register a network callback, and that callback later flips the state
 * to true. Dropping the lifecycle below RESUMED unregisters the callback again, which the shadow's
 * callback count confirms.
 */
package com.lordafen.aepssdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityCheckerTest {
    private final ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment
            .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * Fills the fields the checker reads on resume. This has to happen before the checker joins a
     * registry, or the first event would find them unset.
     */
    private ConnectivityChecker checker() {
        ConnectivityChecker checker = new ConnectivityChecker();
        checker.state = new MutableLiveData<>();
        checker.connectivityManager = manager;
        return checker;
    }

    /**
     * LifecycleOwner has a single method, so a lambda satisfies it. The registries below are
     * driven directly through setCurrentState.
     */
    private final LifecycleOwner owner = () -> null;

    /**
     * The observer is added while the registry is still INITIALIZED. Moving to RESUMED afterwards
     * then delivers the create, start and resume events to the checker in that order.
     */
    private LifecycleRegistry resumed(ConnectivityChecker checker) {
        LifecycleRegistry registry = new LifecycleRegistry(owner);
        registry.addObserver(checker);
        registry.setCurrentState(Lifecycle.State.RESUMED);
        return registry;
    }

    @Test
    public void onlineResumePublishesTrueAndRegistersNothing() {
        ConnectivityChecker checker = checker();
        resumed(checker);
        assertEquals(Boolean.TRUE, checker.state.getValue());
        assertFalse(checker.networkCallbackRegistered);
    }

    @Test
    public void offlineResumeRegistersAndPauseUnregisters() {
        // With no active network info the shadow reports the device as offline. This is set before
        // the checker exists, so its first resume sees it.
        shadowOf(manager).setActiveNetworkInfo(null);
        ConnectivityChecker checker = checker();
        LifecycleRegistry registry = resumed(checker);
        assertEquals(Boolean.FALSE, checker.state.getValue());
        assertTrue(checker.networkCallbackRegistered);
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
        // the network comes back: Android calls the registered callback
        shadowOf(manager).getNetworkCallbacks().forEach(callback -> callback.onAvailable(null));
        // The state only reads true after queued main-looper work has run, so the assertion below
        // depends on idling here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, checker.state.getValue());

        // STARTED is one step below RESUMED, so this dispatches ON_PAUSE. The checker must
        // unregister at that point, leaving the manager with no callbacks.
        registry.setCurrentState(Lifecycle.State.STARTED);
        assertFalse(checker.networkCallbackRegistered);
        assertEquals(0, shadowOf(manager).getNetworkCallbacks().size());
    }
}
