// Stand-in for the push SDK's HwCustomSysDialogSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.permission.boot;

public class HwCustomSysDialogSettingsConverter {
    public BusinessCustomSysDialogConfig create() {
        return new BusinessCustomSysDialogConfig();
    }

    public BusinessCustomSysDialogConfig to(String json) {
        return new BusinessCustomSysDialogConfig();
    }
}
