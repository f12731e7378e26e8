// Stand-in for the watson assist SDK's per-request handle (com.bytedance.watson.assist.api.IStatUtils): the members
// WatsonManager.StatsUtilsImp implements.
package com.bytedance.watson.assist.api;

public interface IStatUtils {
    IStatRequest getRequest();
    StatResult getResult();
    float getProcCpuUsage();
    float getProcCpuSpeed();
    int getPowerMode();
    int getThermalStatus();
    int getBatteryLevel();
    float getBatteryTemperature();
    boolean isCharging();
    long getLastBroadcastTime();
    void setLastBroadcastTime(long now);
}
