// Stand-in for the push SDK's StatisticsSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.statistics;

public class StatisticsSettingsConverter {
    public StatisticsSettingsModel create() {
        return new StatisticsSettingsModel();
    }

    public StatisticsSettingsModel to(String json) {
        return new StatisticsSettingsModel();
    }
}
