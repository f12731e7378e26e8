package com.bytedance.frameworks.baselib.network.scene;

import com.bytedance.common.utility.Logger;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks the currently active business scenes and notifies registered
 * BizSceneObserver instances when a scene is entered or left.
 * Singleton pattern
 */
public class BizSceneManagerAdapter {
    private final String TAG = "BizSceneManagerAdapter";

    private final Set<String> currentScenes = new CopyOnWriteArraySet<>();
    /**
     * The lists are CopyOnWriteArrayList, so notifying iterates a snapshot and never fails while
     * observers register or unregister concurrently.
     */
    private final Map<String, Collection<BizSceneObserver>> sceneObservers = new ConcurrentHashMap<>();

    // Object lock guarding registration and removal of emptied scene entries
    private final Object sceneObserversLock = new Object();

    // Test switch: force using legacy registration implementation
    private static volatile boolean sForceLegacyRegisterPathForTesting = false;

    // Singleton pattern
    public static class SingletonHolder {
        /**
         * The holder idiom builds the instance on the first getInstance call, and JVM class
         * initialization makes that creation thread-safe.
         */
        private static final BizSceneManagerAdapter INSTANCE = new BizSceneManagerAdapter();

        private SingletonHolder() {}
    }

    public static BizSceneManagerAdapter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private BizSceneManagerAdapter() {}

    /**
     * Called when scene state changes, accepts batch scene updates
     * @param scenes Array of scene names
     * @param sceneActions Array of scene actions, corresponding to each scene
     * @param scenarioLeaveReasons Array of leave reasons, corresponding to each scene
     */
    public void onScenesUpdated(String[] scenes, int[] sceneActions, int[] scenarioLeaveReasons) {
        if (scenes == null || sceneActions == null || scenarioLeaveReasons == null) {
            if (Logger.debug()) {
                Logger.d(TAG, "onSceneUpdated, null input");
            }
            return;
        }

        // Any length mismatch drops the whole batch, not just the extra entries.
        if (scenes.length != sceneActions.length || sceneActions.length != scenarioLeaveReasons.length) {
            if (Logger.debug()) {
                Logger.d(TAG, "onSceneUpdated, Invalid input, sceneNames size: " + scenes.length
                        + ", sceneActions size: " + sceneActions.length
                        + ", leaveReasons size: " + scenarioLeaveReasons.length);
            }
            return;
        }

        // Process by index
        for (int i = 0; i < scenes.length; i++) {
            // Entries are applied in array order, so an enter followed by a leave of the same
            // scene in one batch leaves it inactive.
            doUpdateScene(scenes[i], sceneActions[i], scenarioLeaveReasons[i]);
        }
    }

    /**
     * Process single scene update (internal method)
     */
    private void doUpdateScene(String sceneName, int sceneAction, int scenarioLeaveReason) {
        if (Logger.debug()) {
            Logger.d(TAG, "onSceneUpdated, sceneName: " + sceneName
                    + ", sceneAction: " + sceneAction + ", leaveReason: " + scenarioLeaveReason);
        }

        // Blank names are skipped without a callback; the rest of the batch still runs.
        if (sceneName == null || sceneName.isEmpty()) {
            return;
        }

        // The set is updated before observers run, so an observer calling getCurrentScenes sees
        // the new state. Repeated enters or leaves of an absent scene still notify.
        if (sceneAction == BizSceneObserver.SCENE_ACTION_ENTER) {
            // Entering scene: add to current scene set
            currentScenes.add(sceneName);
        } else if (sceneAction == BizSceneObserver.SCENE_ACTION_LEAVE) {
            currentScenes.remove(sceneName);
        } else {
            if (Logger.debug()) {
                Logger.d(TAG, "onSceneUpdated, invalid sceneAction: " + sceneAction);
            }
            return;
        }
        // The active set is updated even when nobody observes the scene.
        Collection<BizSceneObserver> observers = sceneObservers.get(sceneName);
        if (observers == null) {
            if (Logger.debug()) {
                Logger.d(TAG, "onSceneUpdated, no observers for scene name: " + sceneName);
            }
            return;
        }
        for (BizSceneObserver observer : observers) {
            // An exception thrown here skips the remaining observers and the rest of the batch.
            observer.onSceneChange(sceneName, sceneAction, scenarioLeaveReason);
        }
    }

    /**
     * Register single scene observer (convenience method)
     */
    public void registerObserver(String sceneName, BizSceneObserver observer) {
        Set<String> sceneNames = new HashSet<>();
        sceneNames.add(sceneName);
        registerObserver(new HashSet<String>(sceneNames), observer);
    }

    /**
     * Register scene observer
     * @param sceneNames Set of scene names to observe, can be subscribed to multiple
     * @param observer Scene state listener
     */
    public void registerObserver(Set<String> sceneNames, BizSceneObserver observer) {
        if (sceneNames == null || sceneNames.isEmpty() || observer == null) {
            return;
        }

        for (String sceneName : sceneNames) {
            if (Logger.debug()) {
                Logger.d(TAG, "registerObserver, sceneName: " + sceneName);
            }

            Collection<BizSceneObserver> collection;

            if (!sForceLegacyRegisterPathForTesting) {
                synchronized (sceneObserversLock) {
                    // Primary path: thread-safe putIfAbsent, then fetch the stored collection
                    collection = sceneObservers.putIfAbsent(sceneName, new CopyOnWriteArrayList<>());
                    if (collection == null) {
                        collection = sceneObservers.get(sceneName);
                    }

                    // Deduplicated insertion
                    if (collection != null && !collection.contains(observer)) {
                        collection.add(observer);
                    }
                }
            } else {
                // Legacy path: global synchronized registration
                synchronized (sceneObserversLock) {
                    collection = sceneObservers.get(sceneName);
                    if (collection == null) {
                        collection = new CopyOnWriteArrayList<>();
                        sceneObservers.put(sceneName, collection);
                    }
                    // Deduplicated insertion
                    if (!collection.contains(observer)) {
                        collection.add(observer);
                    }
                }
            }

            if (Logger.debug()) {
                // Print the final collection size for each scene
                Logger.d(TAG, "registerObserver, after registering observers size: " + collection.size());
            }
        }
    }

    public Set<String> getCurrentScenes() {
        // A copy is returned, so callers cannot change the tracked scenes.
        return new HashSet<>(currentScenes);
    }

    /**
     * Unregister observer
     * @param observer Scene state listener
     */
    public void unregisterObserver(BizSceneObserver observer) {
        if (observer == null) {
            return;
        }
        // Emptied lists stay in the map here, unlike the per-scene variant.
        for (Collection<BizSceneObserver> observers : sceneObservers.values()) {
            observers.remove(observer);
            if (Logger.debug()) {
                Logger.d(TAG, "unregisterObserver, after unregistering observers size: " + observers.size());
            }
        }
    }

    /**
     * Unregister observer for specified scene
     * @param sceneName Name of the scene no longer observed
     * @param observer Scene state listener
     */
    public void unregisterObserver(String sceneName, BizSceneObserver observer) {
        if (sceneName == null || sceneName.isEmpty() || observer == null) {
            return;
        }
        synchronized (sceneObserversLock) {
            Collection<BizSceneObserver> observers = sceneObservers.get(sceneName);
            if (observers != null) {
                observers.remove(observer);
                if (Logger.debug()) {
                    Logger.d(TAG, "unregisterObserver, sceneName: " + sceneName
                            + ", after unregistering observers size: " + observers.size());
                }
                // A later registration for this scene recreates the entry.
                if (observers.isEmpty()) {
                    // If there are no observers for this scene, remove the scene
                    sceneObservers.remove(sceneName);
                }
            }
        }
    }

    // Switches the register path for tests
    private static void setForceLegacyRegisterPathForTest(boolean force) {
        sForceLegacyRegisterPathForTesting = force;
    }
}
