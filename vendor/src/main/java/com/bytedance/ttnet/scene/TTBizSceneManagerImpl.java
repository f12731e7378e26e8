/*
 * Turns business scene enter and leave events into one meta string per call, shaped like
 * "si=home:0|feed:1;ts=<nanoTime>", and passes it to SsCronetHttpClient. The single-name and list
 * methods funnel through doSceneAction into sendSceneInfo, which encodes the events. A two-count
 * latch tracks initialization of two layers. It counts down in the constructor for any layer
 * already done and in the observer callbacks for the rest. While the count is above zero, encoded
 * strings go into a locked stash. When the last layer finishes, the stash is joined with commas
 * and sent in a single call.
 */
package com.bytedance.ttnet.scene;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.SsCronetHttpClient;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.TTNetInitWatcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Encodes scene events into one meta string per call and holds them back until both the MelveRen
 * layer and the network library layer report completed init.
 */
public class TTBizSceneManagerImpl implements TTBizSceneManager, TTNetInitWatcher.Observer {
    private final String TAG = "TTBizSceneManagerImpl";
    private static final String ACTION_NAME = "biz-scene";
    private static final String TIMESTAMP_KEY = "ts";
    private static final String SCENE_INFO_KEY = "si";
    private static final String META_KV_PAIR_DELIMITER = ";";
    private static final String META_KV_DELIMITER = "=";
    private static final String SCENE_INFO_KV_PAIR_DELIMITER = "|";
    private static final String SCENE_INFO_KV_DELIMITER = ":";
    private static final String SCENE_INFO_META_HEADER = "biz-scene-meta";

    /**
     * One count per layer; the latch is never reset, so once it reaches zero every later event is
     * sent directly.
     */
    private final CountDownLatch sLatchInitCompleted = new CountDownLatch(2);

    /**
     * Guarded by its own monitor; holds fully encoded meta strings in arrival order until both
     * layers are ready.
     */
    private final List<String> stashedSceneEvents = new LinkedList<>();

    public TTBizSceneManagerImpl() {
        // Registering before reading the flags means a layer that already finished counts down
        // here, and one that finishes later reports through a callback.
        TTNetInitWatcher.getInstance().AddObserver(this);
        if (TTNetInitWatcher.getInstance().getMelveRenLayerInitComplete()) {
            sLatchInitCompleted.countDown();
        }
        if (TTNetInitWatcher.getInstance().getNetworkLibLayerInitComplete()) {
            sLatchInitCompleted.countDown();
        }
        if (Logger.debug()) {
            Logger.d(TAG, "sLatchInitCompleted: " + sLatchInitCompleted.getCount());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enterScene(final String name) {
        if (name == null || name.isEmpty()) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "enterScene: " + name);
        }
        // The double-brace anonymous ArrayList wraps the single name so that it shares the list
        // path.
        doSceneAction(new ArrayList<String>() { { add(name); }}, ACTION_ENTER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void enterScenes(List<String> names) {
        if (names == null || names.isEmpty()) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "enterScenes count: " + names.size());
        }
        doSceneAction(names, ACTION_ENTER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void leaveScene(final String name) {
        if (name == null || name.isEmpty()) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "leaveScene: " + name);
        }
        doSceneAction(new ArrayList<String>() { { add(name); }}, ACTION_LEAVE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void leaveScenes(List<String> names) {
        if (names == null || names.isEmpty()) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "leaveScenes count: " + names.size());
        }
        doSceneAction(names, ACTION_LEAVE);
    }

    /**
     * A LinkedHashMap keeps first-seen order and collapses duplicates, so ["a","b","a"] becomes
     * "a:0|b:0".
     */
    private void doSceneAction(List<String> names, String action) {
        LinkedHashMap<String, String> sceneInfoMap = new LinkedHashMap<>();
        for (String name : names) {
            if (Logger.debug()) {
                Logger.d(TAG, "scene name: " + name + ", action: " + action);
            }
            // Null or empty names are dropped; if all are dropped, the empty map makes
            // sendSceneInfo return without sending.
            if (name == null || name.isEmpty()) {
                continue;
            }
            sceneInfoMap.put(name, action);
        }
        sendSceneInfo(sceneInfoMap);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendSceneInfo(LinkedHashMap<String, String> sceneInfos) {
        if (sceneInfos == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Entries with an empty key or action are skipped; {home:"0", feed:"1"} builds
        // "home:0|feed:1".
        for (Map.Entry<String, String> entry: sceneInfos.entrySet()) {
            if (entry.getKey() == null || entry.getKey().isEmpty()
                    || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append(SCENE_INFO_KV_PAIR_DELIMITER);
            }
            sb.append(entry.getKey()).append(SCENE_INFO_KV_DELIMITER).append(entry.getValue());
        }

        // Nothing is sent or stashed when no entry survived.
        if (sb.length() == 0) {
            return;
        }

        String sceneInfoStr = sb.toString();
        if (Logger.debug()) {
            Logger.d(TAG, "sceneInfoStr: " + sceneInfoStr);
        }

        StringBuilder finalMetaStr = new StringBuilder();
        finalMetaStr.append(SCENE_INFO_KEY).append(META_KV_DELIMITER).append(sceneInfoStr).append(META_KV_PAIR_DELIMITER);
        // System.nanoTime is a monotonic counter, not wall-clock time, so it only orders events
        // within one process.
        finalMetaStr.append(TIMESTAMP_KEY).append(META_KV_DELIMITER ).append(System.nanoTime());

        // Reading the count without the lock keeps the ready path lock-free. Re-checking under the
        // lock ensures any stash happens before the count reaches zero, so the draining pass,
        // which takes the same lock afterwards, sees it.
        if (sLatchInitCompleted.getCount() > 0) {
            synchronized (stashedSceneEvents) {
                if (sLatchInitCompleted.getCount() > 0) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "sendSceneInfo, MelveRen hasn't initialized, and stash.");
                    }
                    stashedSceneEvents.add(finalMetaStr.toString());
                    return;
                }
            }
        }

        doSynchronizeSceneMetaInfoToNetworkKernel(finalMetaStr.toString());
    }

    private void maybeSynchronizeStashedSceneInfo() {
        if (Logger.debug()) {
            Logger.d(TAG, "maybeSynchronizeStashedSceneInfo, init latch: " + sLatchInitCompleted.getCount());
        }

        // Each callback calls this, but only the one that finds the count at zero drains the
        // stash.
        if (sLatchInitCompleted.getCount() > 0) {
            return;
        }

        StringBuilder finalMetaStr = new StringBuilder();
        synchronized (stashedSceneEvents) {
            if (Logger.debug()) {
                Logger.d(TAG, "maybeSynchronizeStashedSceneInfo, handle stashed scene events");
            }
            // Stashed strings are joined by commas, e.g. "si=a:0;ts=1,si=b:1;ts=2", and sent as
            // one payload.
            for (String sceneMeta : stashedSceneEvents) {
                if (finalMetaStr.length() != 0) {
                    // multiple scene events
                    finalMetaStr.append(",");
                }
                finalMetaStr.append(sceneMeta);
            }
            stashedSceneEvents.clear();
        }
        // The send happens after the lock is released, so senders are not blocked on the network
        // call.
        doSynchronizeSceneMetaInfoToNetworkKernel(finalMetaStr.toString());
    }

    private void doSynchronizeSceneMetaInfoToNetworkKernel(String finalMetaStr) {
        try {
            // Any exception, including from obtaining the context, is swallowed, and the event is
            // dropped rather than stashed again.
            SsCronetHttpClient.inst(TTNetInit.getMelveRenDepend().getContext())
                    .sendBizSceneMetaInfo(finalMetaStr);
        } catch (Exception e) {
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMelveRenLayerInitCompleted() {
        // Counts down for the MelveRen layer, then tries to flush the stash.
        sLatchInitCompleted.countDown();
        if (Logger.debug()) {
            Logger.d(TAG, "sLatchInitCompleted: " + sLatchInitCompleted.getCount());
        }
        maybeSynchronizeStashedSceneInfo();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNetworkLibLayerInitCompleted() {
        // Counts down for the network library layer; the event flush only goes ahead once the
        // MelveRen layer has also counted down.
        sLatchInitCompleted.countDown();
        if (Logger.debug()) {
            Logger.d(TAG, "sLatchInitCompleted: " + sLatchInitCompleted.getCount());
        }
        maybeSynchronizeStashedSceneInfo();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNetworkLibKernelInitComplete() {
    }
}
