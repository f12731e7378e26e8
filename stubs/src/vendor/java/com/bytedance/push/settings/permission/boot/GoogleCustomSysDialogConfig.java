// Stand-in for the push SDK's GoogleCustomSysDialogConfig, settings the push server sends: their fields are in no file, so it holds none.
package com.bytedance.push.settings.permission.boot;

public class GoogleCustomSysDialogConfig {
}
