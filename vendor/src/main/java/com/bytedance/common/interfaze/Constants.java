/*
 * Shared constants: result codes for showing a banner tip, receiver export flags, and names for
 * the three app lifecycle scenes.
 */
package com.bytedance.common.interfaze;

public interface Constants {
    // banner show result
    int BANNER_TIP_SHOW_STATUS_OK = 1;
    // banner 不显示
    int BANNER_TIP_SHOW_STATUS_NEED_NOT_SHOW = -1;
    // banner 参数错误
    int BANNER_TIP_SHOW_STATUS_BANNER_PARAMS_INVALID = 2;
    // 其他banner正在显示
    int BANNER_TIP_SHOW_STATUS_HAS_SHOWING = 3;
    // receiver export flags
    int RECEIVER_EXPORTED = 2;
    int RECEIVER_NOT_EXPORTED = 4;
    String SCENE_SWITCH_TO_FOREGROUND = "switch_to_foreground";
    /**
     * Unlike the other two scenes, the value "app_launch" does not follow its constant's name.
     */
    String SCENE_COLD_LAUNCH = "app_launch";
    String SCENE_SWITCH_TO_BACKGROUND = "switch_to_background";
}
