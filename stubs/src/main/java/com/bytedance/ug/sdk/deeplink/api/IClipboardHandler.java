// Stand-in for the vendor deep-link SDK's clipboard check (com.bytedance.ug.sdk.deeplink.api.IClipboardHandler), not in
// the tree and not served by any registry.
package com.bytedance.ug.sdk.deeplink.api;

import android.content.ClipData;

public interface IClipboardHandler {
    /** Looks at the clipboard content for an invitation token and hands what it finds to the host. */
    void checkScheme(ClipData clipData);
}
