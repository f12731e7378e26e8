package com.bytedance.ttnet.scene;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The manager supports to dispatch business scene events to NetworkLib kernel
 * so that we can understand the network performance information in different
 * business scenes better.
 */
public interface TTBizSceneManager {
    /**
     * This flag indicates a scene lifecycle has began
     */
    String ACTION_ENTER = "0";

    /**
     * This flag indicated a scene lifecycle is completed
     */
    String ACTION_LEAVE = "1";

    /**
     * When some scene event happen, the instance will convert it to some internal metadata of NetworkLib kernel,
     *
     * @param name The scene name, cannot be null or empty
     */
    void enterScene(String name);

    /**
     * When some scene's lifecycle is completed, the instance will convert it to some internal metadata of NetworkLib kernel,
     * we need do such pairing events of enter/leave.
     *
     * @param name The scene name, cannot be null or empty
     */
    void leaveScene(String name);

    /**
     * Determine multiple scenes by names,
     * convert the scene names to internal metadata of NetworkLib kernel and send to the kernel.
     *
     * @param list The list of scene names
     */
    void enterScenes(List<String> list);

    /**
     * Determine multiple scenes by names,
     * convert the scene names to internal metadata of NetworkLib kernel and send to the kernel.
     *
     * @param list The list of scene names
     */
    void leaveScenes(List<String> list);

    /**
     * Send specific scene messages to NetworkLib kernel
     *
     * @param sceneInfos The scene information mapping. The key is scene name, value is the
     *                   action when encountered a scene event, in this case, ENTER/LEAVE
     */
    void sendSceneInfo(LinkedHashMap<String, String> sceneInfos);

    /**
     * INSTANCE is built only when getInstance first touches this holder class, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    class SingletonHolder {
        private static final TTBizSceneManager INSTANCE = new TTBizSceneManagerImpl();
    }

    /**
     * Every call returns the same instance; its constructor registers it with the init watcher, so
     * the first call starts tracking initialization.
     */
    static TTBizSceneManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
