// Stand-in for the push SDK's PermissionBootChannelConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.permission.boot;

public class PermissionBootChannelConverter {
    public PermissionBootChannelModel create() {
        return new PermissionBootChannelModel();
    }

    public PermissionBootChannelModel to(String json) {
        return new PermissionBootChannelModel();
    }
}
