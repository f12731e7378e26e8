/*
 * Tracks two readiness flags, SDK initialized and device identity available, and reports the first
 * moment both are true so the caller starts the initial refresh once. All methods share one lock,
 * so concurrent calls from init and onDeviceIdentityAvailable cannot both see the release.
 */
package com.elroren.plugin;

final class LibraInitialRefreshGate {

    private boolean libraInitialized;
    private boolean deviceIdentityAvailable;
    private boolean initialRefreshReleased;

    public synchronized boolean onLibraInitialized() {
        libraInitialized = true;
        return releaseIfReady();
    }

    public synchronized boolean onDeviceIdentityAvailable() {
        deviceIdentityAvailable = true;
        return releaseIfReady();
    }

    public synchronized boolean isDeviceIdentityAvailable() {
        return deviceIdentityAvailable;
    }

    public synchronized boolean isInitialRefreshReleased() {
        return initialRefreshReleased;
    }

    // Releases the initial refresh exactly once, after both Libra and the device identity are ready.
    private boolean releaseIfReady() {
        if (!libraInitialized || !deviceIdentityAvailable || initialRefreshReleased) {
            return false;
        }
        initialRefreshReleased = true;
        return true;
    }
}
