/*
 * Publishes whether a network connection exists to a `LiveData` while the lifecycle owner is
 * resumed. On resume it writes the current state and registers a callback only when offline. That
 * callback posts true once a network with internet capability appears. On pause the callback is
 * unregistered if it was registered. The `state` and `connectivityManager` fields have no
 * assignment in this class and must be set before the first resume event.
 */
package com.lordafen.aepssdk.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.MutableLiveData;

public final class ConnectivityChecker implements LifecycleObserver {
    public MutableLiveData<Boolean> state;
    public ConnectivityManager connectivityManager;

    public boolean networkCallbackRegistered;
    /**
     * Only `onAvailable` is overridden, so the callback can report true but never false. False is
     * written only by `startMonitoringConnectivity`.
     */
    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // `postValue` is used because network callbacks are not delivered on the main thread,
            // and `setValue` must run on the main thread.
            state.postValue(true);
        }
    };

    /**
     * Runs on each `ON_RESUME`. A paused-then-resumed owner re-reads the connection and may
     * register the callback again, because pause always clears it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void startMonitoringConnectivity() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        state.setValue(connected);

        if (!connected) {
            // Register listener
            connectivityManager.registerNetworkCallback(
                    new NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .build(),
                    networkCallback
            );
            // The flag lets the pause handler unregister only a callback that was actually
            // registered. `ConnectivityManager` throws when asked to unregister an unknown
            // callback.
            networkCallbackRegistered = true;
        }
    }


    /**
     * Unregistering on pause pairs with registration on resume, so the callback is never left
     * registered while the owner is in the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void stopMonitoringConnectivity() {
        if (networkCallbackRegistered) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallbackRegistered = false;
        }
    }
}
