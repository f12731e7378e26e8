package com.bytedance.frameworks.baselib.network.scene;

/**
 * Listener for business scene state changes.
 */
public interface BizSceneObserver {
    /**
     * The manager drops any action other than these two before notifying.
     */
    int SCENE_ACTION_ENTER = 0;
    int SCENE_ACTION_LEAVE = 1;

    /**
     * Leave reasons are forwarded unchecked, including on enter events.
     */
    int LEAVE_REASON_INVALID = -1;
    int LEAVE_REASON_NORMAL = 0;
    int LEAVE_REASON_TIMEOUT = 1;
    int LEAVE_REASON_TNC_CONFIG_CHANGE = 2;

    /**
     * Callback when service scene state changes
     * @param scene  Scene name
     * @param sceneAction Scene state (SCENE_ACTION_*)
     * @param scenarioLeaveReason Scene end reason (LEAVE_REASON_*)
     */
    void onSceneChange(final String scene, final int sceneAction, final int scenarioLeaveReason);
}
