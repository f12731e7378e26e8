/*
 * Answers whether the active network has internet capability, and registers a NetworkCallback for
 * networks with that capability, using the context held by AppContextHolder. registerCallback sets
 * isNetworkConnected as the instance's connectivityChecker before registering, and creates at most
 * one NetworkCallback per instance. setEnabled only forwards its flag to StringDecryptor.a as 1 or
 * 0 under a fixed operation code.
 */
package ms.bd.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

public abstract class NetworkMonitor2 extends NetworkBase {

    public ConnectivityChecker connectivityChecker;
    public NetworkCallback networkCallback;

    // Treats a missing context or service as connected; capability 12 is NET_CAPABILITY_INTERNET.
    public static boolean isNetworkConnected() {
        Context context = AppContextHolder.rolloutPolicy.context;
        boolean z = true;
        if (context == null) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}));
        if (connectivityManager == null) {
            return true;
        }
        // No active network, missing capabilities, or capabilities without internet all count as
        // disconnected.
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities == null || !networkCapabilities.hasCapability(12)) {
                z = false;
            }
        } else {
            z = false;
        }
        return z;
    }

    public final void registerCallback() {
        this.connectivityChecker = NetworkMonitor2::isNetworkConnected;
        Context context = AppContextHolder.rolloutPolicy.context;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}));
            if (connectivityManager != null) {
                if (networkCallback == null) {
                    // The callback is created once and kept in the field, so later calls pass the
                    // same object to registerNetworkCallback.
                    networkCallback = new NetworkCallback(this);
                }
                connectivityManager.registerNetworkCallback(
                        new NetworkRequest.Builder().addCapability(12).build(),
                        networkCallback
                );
            }
        }
    }

    public static void setEnabled(boolean z) {
        StringDecryptor.a(150994945, z ? 1 : 0, 0L, null, null);
    }
}
