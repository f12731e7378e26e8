// Stand-in for the vendor deep-link SDK's clipboard service (com.bytedance.ug.sdk.deeplink.interfaces.IClipboard), not in
// the tree and not served by any registry: the host supplies clipboard access.
package com.bytedance.ug.sdk.deeplink.interfaces;

import android.content.ClipData;
import android.content.Context;

public interface IClipboard {
    ClipData getClipBoardContent(Context context);

    void clearClipBoard(Context context, String text, ClipData clipData);

    void clearClipBoard(Context context);

    void appendTextToClipboard(Context context, CharSequence text);

    void writeClipBoard(Context context, CharSequence label, CharSequence text);
}
