// Stand-in for the vendor deep-link SDK's clipboard check (com.bytedance.ug.sdk.deeplink.api.IClipboardHandler), not in
// the tree and not served by any registry.
package com.bytedance.ug.sdk.deeplink.api;

import android.content.ClipData;
import android.content.Context;

import com.bytedance.ug.sdk.deeplink.ZlinkApi;
import com.bytedance.ug.sdk.deeplink.interfaces.IClipboard;

public interface IClipboardHandler {
    /** Looks at the clipboard content for an invitation token and hands what it finds to the host. */
    void checkScheme(ClipData clipData);

    /** Writes text to the clipboard through the host's clipboard service given in init (none: nothing is written). */
    default void writeTextToClipboard(Context context, String label, String text) {
        IClipboard clipboard = ZlinkApi.INSTANCE.getClipboard();
        if (clipboard != null) {
            clipboard.writeClipBoard(context, label, text);
        }
    }
}
