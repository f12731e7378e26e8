// Stand-in for the vendor HTTP stack's init watcher (com.bytedance.ttnet.TTNetInitWatcher): tells observers when its
// layers are up. The HTTP stand-in needs no engine start (TTNetInit's latch is open), so the MelveRen layer is complete
// from the start; there is no Cronet kernel, so the network-lib layer never completes and no observer is called.
package com.bytedance.ttnet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TTNetInitWatcher {
    private static final TTNetInitWatcher INSTANCE = new TTNetInitWatcher();

    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    private TTNetInitWatcher() {
    }

    public static TTNetInitWatcher getInstance() {
        return INSTANCE;
    }

    public void AddObserver(Observer observer) {
        observers.add(observer);
    }

    public boolean getMelveRenLayerInitComplete() {
        return TTNetInit.getInitCompletedLatch().getCount() == 0;
    }

    public boolean getNetworkLibLayerInitComplete() {
        return false;
    }

    public interface Observer {
        void onMelveRenLayerInitCompleted();

        void onNetworkLibLayerInitCompleted();

        void onNetworkLibKernelInitComplete();
    }
}
