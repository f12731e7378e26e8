// Stand-in for the legacy AppLog SDK's host API (com.ss.android.common.applog.IAppLogApi): what the priority channel
// reads from the legacy log (A/B version, network type, user ids).
package com.ss.android.common.applog;

public interface IAppLogApi {
    String getAbSDKVersion();

    int getNetworkType();

    String getUserId();

    String getUserUniqueId();
}
