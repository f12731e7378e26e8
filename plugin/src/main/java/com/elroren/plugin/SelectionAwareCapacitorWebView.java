package com.elroren.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Text selection in the web shell's WebView. While the selection menu is suppressed, the action
 * mode the WebView starts for a selection shows no items; finishing a selection clears the page's
 * selection, and a tap can be sent to the page at a CSS pixel position.
 */
public final class SelectionAwareCapacitorWebView {

    private static volatile boolean selectionMenuSuppressed;

    private SelectionAwareCapacitorWebView() {}

    public static void setSelectionMenuSuppressed(boolean suppressed) {
        selectionMenuSuppressed = suppressed;
    }

    public static boolean isSelectionMenuSuppressed() {
        return selectionMenuSuppressed;
    }

    /** Clears the page's selection, then calls onFinished; without a WebView it calls it at once. */
    public static void finishTextSelection(WebView webView, Runnable onFinished) {
        if (webView == null) {
            onFinished.run();
            return;
        }
        webView.evaluateJavascript(
                "(function(){var s=window.getSelection&&window.getSelection();if(s){s.removeAllRanges();}})()",
                value -> onFinished.run());
    }

    /**
     * Taps the page at (x, y) CSS pixels, scaled by devicePixelRatio to view pixels, after delayMs,
     * then calls onDone.
     */
    public static void tapTextSelection(
            WebView webView, double x, double y, double devicePixelRatio, long delayMs, Runnable onDone) {
        if (webView == null) {
            throw new IllegalStateException("WebView is not available");
        }
        float viewX = (float) (x * devicePixelRatio);
        float viewY = (float) (y * devicePixelRatio);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            long downTime = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, viewX, viewY, 0);
            MotionEvent up = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, viewX, viewY, 0);
            webView.dispatchTouchEvent(down);
            webView.dispatchTouchEvent(up);
            down.recycle();
            up.recycle();
            onDone.run();
        }, Math.max(0L, delayMs));
    }

    /** The callback as given, except that its menu stays empty while the selection menu is suppressed. */
    public static ActionMode.Callback wrapSelectionActionModeCallback(ActionMode.Callback callback) {
        if (callback == null) {
            return null;
        }
        return new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                boolean created = callback.onCreateActionMode(mode, menu);
                if (selectionMenuSuppressed) {
                    menu.clear();
                }
                return created;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                boolean changed = callback.onPrepareActionMode(mode, menu);
                if (selectionMenuSuppressed) {
                    menu.clear();
                    return true;
                }
                return changed;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return callback.onActionItemClicked(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                callback.onDestroyActionMode(mode);
            }
        };
    }

    /** Empties the action mode's menu while the selection menu is suppressed. */
    public static void clearSelectionActionModeMenu(ActionMode mode) {
        if (selectionMenuSuppressed && mode != null && mode.getMenu() != null) {
            mode.getMenu().clear();
        }
    }
}
