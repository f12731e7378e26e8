// Stand-in for the push SDK's UnDuplicateSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.message.unduplicate;

public class UnDuplicateSettingsConverter {
    public UnDuplicateSettingsModel create() {
        return new UnDuplicateSettingsModel();
    }

    public UnDuplicateSettingsModel to(String json) {
        return new UnDuplicateSettingsModel();
    }
}
