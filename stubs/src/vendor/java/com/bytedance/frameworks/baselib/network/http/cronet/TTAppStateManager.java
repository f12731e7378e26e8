// Stand-in for the network library's app state holder (com.bytedance.frameworks.baselib.network.http.cronet.
// TTAppStateManager), not in the tree and not served by any registry: keeps the app-delay state it is given, Default
// until one is set.
package com.bytedance.frameworks.baselib.network.http.cronet;

public final class TTAppStateManager {
    private static volatile AppStartState appDelayState = AppStartState.Default;

    private TTAppStateManager() {
    }

    public enum AppStartState {
        Default,
        NormalStart,
        ColdStart,
        HotStart,
        WarmStart,
        WeakNet
    }

    public static AppStartState getAppDelayState() {
        return appDelayState;
    }

    public static void setAppDelayState(AppStartState state) {
        appDelayState = state;
    }
}
