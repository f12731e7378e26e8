// Stand-in for the crash SDK's core (com.bytedance.crash.NpthCore, not in the tree): upload is stopped once
// Npth.stopUpload is called, until its sStopUpload flag is cleared (the app does so by reflection); there is no
// native heap, fd or GWP-ASan monitor, so their uploads do nothing.
package com.bytedance.crash;

public final class NpthCore {
    static volatile boolean sStopUpload;

    private NpthCore() {
    }

    public static boolean isStopUpload() {
        return sStopUpload;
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
