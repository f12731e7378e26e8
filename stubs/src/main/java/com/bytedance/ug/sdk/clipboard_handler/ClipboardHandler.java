// Stand-in for the vendor deep-link SDK's clipboard handler (com.bytedance.ug.sdk.clipboard_handler.ClipboardHandler), not
// in the tree and not served by any registry. An invitation token on the clipboard ("ttcb..." text) is resolved by the
// SDK's server, which cannot be had here: the host is told the check found no link (dealWithClipboard(false, "", false));
// any other content is left alone.
package com.bytedance.ug.sdk.clipboard_handler;

import android.content.ClipData;

import com.bytedance.ug.sdk.deeplink.ZlinkApi;
import com.bytedance.ug.sdk.deeplink.api.IClipboardHandler;

public class ClipboardHandler implements IClipboardHandler {
    @Override
    public void checkScheme(ClipData clipData) {
        if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
            return;
        }
        String text = clipData.getItemAt(0).getText().toString();
        if (!text.startsWith("ttcb")) {
            return;
        }
        ZlinkApi.INSTANCE.reportClipboardResult(false, "");
    }
}
