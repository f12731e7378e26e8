// Stand-in for the push SDK's GifSysPermissionPageSettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.permission.boot;

public class GifSysPermissionPageSettingsConverter {
    public GifSysPermissionPageSettingsModel create() {
        return new GifSysPermissionPageSettingsModel();
    }

    public GifSysPermissionPageSettingsModel to(String json) {
        return new GifSysPermissionPageSettingsModel();
    }
}
