// Stand-in for the push SDK's GoogleCustomSysDialogSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.permission.boot;

public class GoogleCustomSysDialogSettingsConverter {
    public GoogleCustomSysDialogConfig create() {
        return new GoogleCustomSysDialogConfig();
    }

    public GoogleCustomSysDialogConfig to(String json) {
        return new GoogleCustomSysDialogConfig();
    }
}
