// Stand-in for the push SDK's PushClickReportOptSettingsModel, settings the push server sends: their fields are in no file, so it holds none.
package com.bytedance.push.settings.push.click;

public class PushClickReportOptSettingsModel {
}
