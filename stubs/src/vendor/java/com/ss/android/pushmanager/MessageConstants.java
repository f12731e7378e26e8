// Stand-in for the push SDK's constants (com.ss.android.pushmanager.MessageConstants), not in the tree and not served by
// any registry: the batch-update URL comes from the push SDK's settings, and none is known here.
package com.ss.android.pushmanager;

public final class MessageConstants {
    private MessageConstants() {
    }

    public static String getUpdateBatchUrl() {
        return null;
    }
}
