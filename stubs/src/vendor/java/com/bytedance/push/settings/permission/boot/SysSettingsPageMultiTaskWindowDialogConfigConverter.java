// Stand-in for the push SDK's SysSettingsPageMultiTaskWindowDialogConfigConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.permission.boot;

public class SysSettingsPageMultiTaskWindowDialogConfigConverter {
    public SysSettingsPageMultiTaskWindowDialogConfig create() {
        return new SysSettingsPageMultiTaskWindowDialogConfig();
    }

    public SysSettingsPageMultiTaskWindowDialogConfig to(String json) {
        return new SysSettingsPageMultiTaskWindowDialogConfig();
    }
}
