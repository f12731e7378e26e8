/*
 * Shared constants for the push code: string flags for success, true and false, the notification
 * permission name and its request codes, names of extra and setting keys, and the labels that say
 * which kind of permission dialog was shown.
 */
package com.bytedance.common.push;

public interface CommonConstants {
    String SUCCESS = "success";
    /**
     * Boolean flags are carried as the strings "1" and "0", so callers must compare against these
     * strings, not Java booleans.
     */
    String TRUE = "1";
    String FALSE = "0";
    int SYS_ALERT_TYPE_NORMAL = 0;
    int SYS_ALERT_TYPE_CUSTOM = 1;
    /**
     * The three POST_NOTIFICATIONS request codes differ from one another, so each kind of request
     * can be told apart by its code.
     */
    int REQUEST_CODE_POST_NOTIFICATIONS_SDK = 0xF04E;

    String PERMISSTION_POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    int REQUEST_CODE_POST_NOTIFICATIONS = 0xF050;
    int REQUEST_CODE_POST_NOTIFICATIONS_WITH_CUSTOM_DIALOG = 0xF051;

    String PROCESS_ALIVE_DURATION = "process_alive_duration";

    String NON_MAIN_PROCESS_START_CONTROL_TAG = "NON_MAIN_PROCESS_START_CONTROL";

    String CLIENT_TIMESTAMP = "client_timestamp";
    String EXTRA_KEY_SCENES = "scenes";

    String PROCESS_NAME = "process";

    String ENABLE_CLEAR_CHANNEL = "enable_clear_channel";

    String IGNORE_SETTINGS_JUMP = "ignore_settings_jump";

    String EXTRA_KEY_ENABLE_SHOW_GIF = "enable_show_gif";

    /**
     * 弹框类型
     */
    String DIALOG_TYPE_UNKNOWN = "unknown";
    String DIALOG_TYPE_HOST = "host";
    String DIALOG_TYPE_VV = "vv";
    String DIALOG_TYPE_GOOGLE = "google";
    String DIALOG_TYPE_HMS = "hms";
    String DIALOG_TYPE_HONOR = "honor";
    String DIALOG_TYPE_OP = "op";
    String DIALOG_TYPE_SETTINGS_PAGE = "settings_page";
    String DIALOG_TYPE_MOCK = "mock";
}
