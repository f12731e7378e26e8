// Stand-in for the push SDK's UnDuplicateSettingsModel, settings the push server sends: their fields are in no file, so it holds none.
package com.bytedance.push.settings.message.unduplicate;

public class UnDuplicateSettingsModel {
}
