// Stand-in for the push SDK's StatisticsSettingsModel, settings the push server sends: their fields are in no file, so it holds none.
package com.bytedance.push.settings.statistics;

public class StatisticsSettingsModel {
}
