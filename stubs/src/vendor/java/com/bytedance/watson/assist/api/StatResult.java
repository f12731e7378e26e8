// Stand-in for the watson assist SDK's stat result (com.bytedance.watson.assist.api.StatResult): one collection's
// figures over [startTime, endTime], built through its Builder; figures not collected stay -1 (charging false).
package com.bytedance.watson.assist.api;

public class StatResult {
    private long startTime = -1;
    private long endTime = -1;
    private float processCpuUsage = -1;
    private float processCpuSpeed = -1;
    private int powerSaveMode = -1;
    private int thermalStatus = -1;
    private int batteryLevel = -1;
    private boolean charging;
    private float batteryTemp = -1;

    public float getProcessCpuUsage() { return processCpuUsage; }
    public float getProcessCpuSpeed() { return processCpuSpeed; }

    @Override
    public String toString() {
        return "StatResult{" + startTime + ".." + endTime + ", cpuUsage=" + processCpuUsage + ", cpuSpeed="
                + processCpuSpeed + ", powerSave=" + powerSaveMode + ", thermal=" + thermalStatus + ", battery="
                + batteryLevel + ", charging=" + charging + ", batteryTemp=" + batteryTemp + "}";
    }

    public static class Builder {
        private final StatResult result = new StatResult();

        public Builder setStartTime(long time) { result.startTime = time; return this; }
        public Builder setEndTime(long time) { result.endTime = time; return this; }
        public Builder setProcessCpuUsage(float usage) { result.processCpuUsage = usage; return this; }
        public Builder setProcessCpuSpeed(float speed) { result.processCpuSpeed = speed; return this; }
        public Builder setPowerSaveMode(int mode) { result.powerSaveMode = mode; return this; }
        public Builder setThermalStatus(int status) { result.thermalStatus = status; return this; }
        public Builder setBatteryLevel(int level) { result.batteryLevel = level; return this; }
        public Builder setCharging(boolean charging) { result.charging = charging; return this; }
        public Builder setBatteryTemp(float temp) { result.batteryTemp = temp; return this; }

        public StatResult build() {
            return result;
        }
    }
}
