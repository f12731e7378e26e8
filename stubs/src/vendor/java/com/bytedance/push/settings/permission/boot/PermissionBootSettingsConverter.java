// Stand-in for the push SDK's PermissionBootSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.permission.boot;

public class PermissionBootSettingsConverter {
    public PermissionBootSettingsModel create() {
        return new PermissionBootSettingsModel();
    }

    public PermissionBootSettingsModel to(String json) {
        return new PermissionBootSettingsModel();
    }
}
