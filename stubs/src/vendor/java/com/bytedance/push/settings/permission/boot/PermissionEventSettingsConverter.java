// Stand-in for the push SDK's PermissionEventSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.permission.boot;

public class PermissionEventSettingsConverter {
    public PermissionEventSettingsModel create() {
        return new PermissionEventSettingsModel();
    }

    public PermissionEventSettingsModel to(String json) {
        return new PermissionEventSettingsModel();
    }
}
