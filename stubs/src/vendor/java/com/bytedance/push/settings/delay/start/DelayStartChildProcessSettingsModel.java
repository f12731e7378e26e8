// Stand-in for the push SDK's DelayStartChildProcessSettingsModel, settings the push server sends: their fields are in no file, so it holds none.
package com.bytedance.push.settings.delay.start;

public class DelayStartChildProcessSettingsModel {
}
