// Stand-in for the watson assist SDK's stat engine (com.bytedance.watson.assist.api.AssistStatFactory and the engine
// it creates): process CPU usage is the process's CPU time (/proc/self/stat, utime + stime at 100 ticks a second)
// over the elapsed time between two CPU snapshots; CPU speed is not measured here (-1). Power-save mode (1 or 0),
// thermal status (ThermalInfoManager) and battery level, charging and temperature come from the platform.
package com.bytedance.watson.assist.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.os.SystemClock;

import com.bytedance.watson.assist.core.thermal.ThermalInfoManager;
import com.bytedance.watson.assist.utils.FileUtils;

public final class AssistStatFactory {
    private AssistStatFactory() {
    }

    public static IAssistStat create(Context context, AssistConfig config) {
        return new AssistStat(context, config);
    }

    private static final class AssistStat implements IAssistStat {
        private final Context context;
        private AssistConfig config;
        private boolean started;
        private long lastCpuMs = -1;
        private long lastWallMs = -1;
        private double cpuUsage = -1;

        AssistStat(Context context, AssistConfig config) {
            this.context = context;
            this.config = config;
        }

        @Override public synchronized void start() {
            started = true;
            refreshCpuStat();
        }

        @Override public synchronized void end() {
            started = false;
            lastCpuMs = -1;
        }

        @Override public synchronized boolean isStart() { return started; }

        @Override public synchronized void updateConfig(AssistConfig config) { this.config = config; }

        @Override public synchronized void refreshCpuStat() {
            if (config == null || !config.enableProcessCpuUsageStat) {
                return;
            }
            String[] stat = FileUtils.parseTidFile("/proc/self/stat");
            if (stat == null) {
                return;
            }
            long cpuMs = Long.parseLong(stat[2]) * 10;
            long wallMs = SystemClock.elapsedRealtime();
            if (lastCpuMs >= 0 && wallMs > lastWallMs) {
                cpuUsage = (double) (cpuMs - lastCpuMs) / (wallMs - lastWallMs);
            }
            lastCpuMs = cpuMs;
            lastWallMs = wallMs;
        }

        @Override public synchronized double getProcCpuUsage() { return cpuUsage; }

        @Override public double getProcCpuSpeed() { return -1; }

        @Override public int isPowerSaveMode() {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm == null ? -1 : (pm.isPowerSaveMode() ? 1 : 0);
        }

        @Override public int getCurrentThermalStatus() {
            return new ThermalInfoManager(context, this).getCurrentThermalStatus();
        }

        @Override public int getBatteryLevel() {
            Intent battery = battery();
            int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        }

        @Override public boolean isCharging() {
            Intent battery = battery();
            int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }

        @Override public float getBatteryTemperature() {
            Intent battery = battery();
            int temp = battery == null ? Integer.MIN_VALUE : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);
            return temp == Integer.MIN_VALUE ? -1 : temp / 10f;
        }

        private Intent battery() {
            return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }
}
