// Stand-in for the push SDK's SysSettingsPageDialogConfigConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.permission.boot;

public class SysSettingsPageDialogConfigConverter {
    public SysSettingsPageDialogConfig create() {
        return new SysSettingsPageDialogConfig();
    }

    public SysSettingsPageDialogConfig to(String json) {
        return new SysSettingsPageDialogConfig();
    }
}
