// Stand-in for the watson assist SDK's stat engine contract (com.bytedance.watson.assist.api.IAssistStat): the calls
// WatsonManager makes on the engine.
package com.bytedance.watson.assist.api;

public interface IAssistStat {
    void start();
    void end();
    boolean isStart();
    void updateConfig(AssistConfig config);
    void refreshCpuStat();
    double getProcCpuUsage();
    double getProcCpuSpeed();
    int isPowerSaveMode();
    int getCurrentThermalStatus();
    int getBatteryLevel();
    boolean isCharging();
    float getBatteryTemperature();
}
