// Stand-in for the push SDK's DepthsI18nSettingsModel, settings the push server sends: their fields are in no file, so it holds none.
package com.bytedance.push.settings.depths;

public class DepthsI18nSettingsModel {
}
