// Stand-in for the vendor HTTP stack's init watcher (com.bytedance.ttnet.TTNetInitWatcher): tells whether its
// layers are up. The HTTP stand-in needs no engine start (TTNetInit's latch is open), so the MelveRen layer is complete
// from the start; there is no Cronet kernel, so the network-lib layer never completes and no observer is called (none
// is kept).
package com.bytedance.ttnet;

public final class TTNetInitWatcher {
    private static final TTNetInitWatcher INSTANCE = new TTNetInitWatcher();

    private TTNetInitWatcher() {
    }

    public static TTNetInitWatcher getInstance() {
        return INSTANCE;
    }

    public void AddObserver(Observer observer) {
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
