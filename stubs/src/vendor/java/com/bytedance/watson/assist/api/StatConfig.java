// Stand-in for the watson assist SDK's stat config (com.bytedance.watson.assist.api.StatConfig): period, listening and
// the figures to collect, built through its Builder; equalsCpuConfig compares the two CPU flags.
package com.bytedance.watson.assist.api;

public class StatConfig {
    private final int period;
    private final boolean enableListen;
    private boolean enableProcessCpuUsage;
    private boolean enableCpuSpeed;
    private boolean enablePowerSaveMode;
    private boolean enableBatteryLevel;
    private boolean enableBatteryTemp;
    private boolean enableThermalStatus;

    private StatConfig(int period, boolean enableListen) {
        this.period = period;
        this.enableListen = enableListen;
    }

    public int getPeriod() { return period; }
    public boolean getEnableListen() { return enableListen; }
    public boolean getEnableProcessCpuUsage() { return enableProcessCpuUsage; }
    public boolean getEnableCpuSpeed() { return enableCpuSpeed; }
    public boolean getEnablePowerSaveMode() { return enablePowerSaveMode; }
    public boolean getEnableBatteryLevel() { return enableBatteryLevel; }
    public boolean getEnableBatteryTemp() { return enableBatteryTemp; }
    public boolean getEnableThermalStatus() { return enableThermalStatus; }

    public boolean equalsCpuConfig(StatConfig other) {
        return other != null && other.enableProcessCpuUsage == enableProcessCpuUsage
                && other.enableCpuSpeed == enableCpuSpeed;
    }

    @Override
    public String toString() {
        return "StatConfig{period=" + period + ", listen=" + enableListen + ", cpuUsage=" + enableProcessCpuUsage
                + ", cpuSpeed=" + enableCpuSpeed + ", powerSave=" + enablePowerSaveMode + ", batteryLevel="
                + enableBatteryLevel + ", batteryTemp=" + enableBatteryTemp + ", thermal=" + enableThermalStatus + "}";
    }

    public static class Builder {
        private final StatConfig config;

        public Builder(int period, boolean enableListen) {
            config = new StatConfig(period, enableListen);
        }

        public Builder setEnableProcessCpuUsage(boolean enable) { config.enableProcessCpuUsage = enable; return this; }
        public Builder setEnableCpuSpeed(boolean enable) { config.enableCpuSpeed = enable; return this; }
        public Builder setEnablePowerSaveMode(boolean enable) { config.enablePowerSaveMode = enable; return this; }
        public Builder setEnableBatteryLevel(boolean enable) { config.enableBatteryLevel = enable; return this; }
        public Builder setEnableBatteryTemp(boolean enable) { config.enableBatteryTemp = enable; return this; }
        public Builder setEnableThermalStatus(boolean enable) { config.enableThermalStatus = enable; return this; }

        public StatConfig build() {
            return config;
        }
    }
}
