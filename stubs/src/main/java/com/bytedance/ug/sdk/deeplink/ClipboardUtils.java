// Stand-in for the vendor deep-link SDK's clipboard helpers (com.bytedance.ug.sdk.deeplink.ClipboardUtils), not in the
// tree and not served by any registry: reads and writes the system clipboard.
package com.bytedance.ug.sdk.deeplink;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtils {
    private ClipboardUtils() {
    }

    private static ClipboardManager manager(Context context) {
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipData getClipBoardContent(Context context) {
        ClipboardManager m = manager(context);
        return m == null || !m.hasPrimaryClip() ? null : m.getPrimaryClip();
    }

    /** Clears the clipboard only while it still holds that text (or that clip). */
    public static void clearClipBoard(Context context, String text, ClipData clipData) {
        ClipData current = getClipBoardContent(context);
        if (current == null || current.getItemCount() == 0) {
            return;
        }
        CharSequence now = current.getItemAt(0).getText();
        boolean same = clipData != null ? current == clipData || (clipData.getItemCount() > 0
                && String.valueOf(clipData.getItemAt(0).getText()).equals(String.valueOf(now)))
                : text != null && text.equals(String.valueOf(now));
        if (same) {
            clearClipBoard(context);
        }
    }

    public static void clearClipBoard(Context context) {
        ClipboardManager m = manager(context);
        if (m != null) {
            m.clearPrimaryClip();
        }
    }

    public static void appendTextToClipboard(Context context, CharSequence text) {
        ClipData current = getClipBoardContent(context);
        CharSequence before = current == null || current.getItemCount() == 0 ? null : current.getItemAt(0).getText();
        writeClipBoard(context, null, before == null ? text : before.toString() + text);
    }

    public static void writeClipBoard(Context context, CharSequence label, CharSequence text) {
        ClipboardManager m = manager(context);
        if (m != null) {
            m.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
