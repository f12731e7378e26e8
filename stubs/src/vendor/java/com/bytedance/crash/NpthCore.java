// Stand-in for the crash SDK's core (com.bytedance.crash.NpthCore, not in the tree): upload is stopped once
// Npth.stopUpload is called; there is no native heap, fd or GWP-ASan monitor, so their uploads do nothing.
package com.bytedance.crash;

public final class NpthCore {
    private NpthCore() {
    }

    public static boolean isStopUpload() {
        return Npth.uploadStopped;
    }

    public static NpthBus.CallCenter getCallCenter() {
        return NpthBus.getCallCenter();
    }

    public static void GwpAsanUploadReport(String path) {
    }

    public static void nativeHeapUploadAll() {
    }

    public static void fdTrackUploadAll() {
    }
}
