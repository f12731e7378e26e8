/*
 * Shows a full-screen cover over an activity during startup in one of three modes: a static line
 * of text with a trailing cursor on the decor view, the same text typed out one character at a
 * time, or a splash artwork that stays briefly before typing begins or the cover is dismissed. All
 * timing runs on one main-thread Handler: typing reposts itself every 50 ms, then a cursor blink
 * every 500 ms, until finish fades the cover out or destroy removes it at once. The boolean fields
 * coordinate these paths: splashShown defers finish until the splash delay has run, typingStarted
 * prevents a second typing loop, and destroyed or a null container stops every pending callback.
 */
package app.launch;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elroren.plugin.PerformanceMonitorPlugin;
import com.elroren.plugin.SystemThemePlugin;

public class NativeTypewriter {

    public final Activity activity;
    /**
     * Bound to the main looper so every posted step touches views on the UI thread;
     * removeCallbacksAndMessages(null) on it cancels typing, blinking and the splash delay
     * together.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public FrameLayout container;
    public TextView textView;
    public String fullText;

    /**
     * Number of characters currently shown, running from 0 up to fullText.length() inclusive.
     */
    public int charIndex = 0;
    public Runnable typeRunnable;
    public boolean destroyed = false;
    public boolean typingStarted = false;
    public boolean splashShown = false;
    /**
     * Set when finish is called while the splash is showing; the splash delay callback then calls
     * finish again instead of starting to type.
     */
    public boolean pendingFinish = false;
    /**
     * Never reset, so an instance fades out at most once.
     */
    public boolean finishing = false;

    public NativeTypewriter(Activity activity) {
        this.activity = activity;
    }

    public void showTypewriter() {
        buildView(false, false, true);
    }

    public void showWithSplash(boolean typewriterEnabled) {
        buildView(false, true, typewriterEnabled);
    }

    public void showStatic() {
        buildView(true, false, false);
    }

    /**
     * Returns at once after destroy; it creates and attaches views, so it has to run on the UI
     * thread.
     */
    public final void buildView(boolean isStatic, boolean withSplash, boolean typewriterEnabled) {
        if (destroyed) return;

        container = new FrameLayout(activity);
        boolean darkMode = SystemThemePlugin.resolveStartupDarkMode(activity);
        container.setBackgroundColor(darkMode ? 0xFF201E1D : 0xFFFFFFFF);
        // Clickable so touches are consumed by the cover instead of reaching the views underneath.
        container.setClickable(true);

        textView = new TextView(activity);
        textView.setTextColor(darkMode ? 0xFFFAFAF9 : 0xFF080D1E);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        textView.setLineSpacing(0, 1.5f);

        try {
            // A missing or unreadable font asset falls back to the system serif face.
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/subset-SourceHanSerifCN-Regular.ttf");
            textView.setTypeface(tf);
        } catch (Exception e) {
            Log.w("NativeTypewriter", "Failed to load font, using default serif", e);
            textView.setTypeface(Typeface.create("serif", Typeface.NORMAL));
        }

        // 16 dp converted to pixels and truncated, e.g. 16 × 2.75 = 44 px at density 2.75.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tvParams.gravity = Gravity.CENTER;
        tvParams.setMargins(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        container.addView(textView, tvParams);

        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );

        // 静态模式直接挂到 DecorView 上
        if (isStatic) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(container, containerParams);
        } else {
            activity.addContentView(container, containerParams);
        }
        // Splash time is recorded only for the animated modes; Throwable is caught so a monitoring
        // failure cannot break startup.
        if (!isStatic) {
            try {
                PerformanceMonitorPlugin.recordSplashTime();
            } catch (Throwable e) {
                Log.w("NativeTypewriter", "Failed to record splash time", e);
            }
        }

        // Assigned after attaching but before any mode runs, since typing, blinking and the static
        // text all read it.
        fullText = "新一代 AI 团队，从扣子开始";

        if (isStatic) {
            // Static mode shows the whole text with its cursor at once and starts no timer.
            textView.setText(fullText + "|");
        } else if (withSplash) {
            animateSplashIn(darkMode, typewriterEnabled);
        } else {
            startTyping();
        }
    }

    public final void animateSplashIn(boolean darkMode, boolean typewriterEnabled) {
        View artworkView = SplashViews.createSplashView(activity, darkMode);

        // The text stays invisible under the artwork, so it already has its layout and appears
        // instantly when typing begins.
        textView.setVisibility(View.INVISIBLE);
        container.addView(artworkView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        splashShown = true;

        // 流程：启动画面绘制 -> post() -> 停留400ms -> 消失
        artworkView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            // An OnDrawListener fires on every frame; this flag makes only the first drawn frame
            // count.
            private boolean drawn = false;
            @Override
            public void onDraw() {
                if (drawn) return;
                drawn = true;
                // Posted rather than done inline because a draw listener cannot be removed from
                // inside its own onDraw.
                handler.post(() -> removeListenerAndDelay(artworkView, typewriterEnabled));
            }

            private void removeListenerAndDelay(View view, boolean typeWriterEnable) {
                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().removeOnDrawListener(this);
                }
                if (destroyed || container == null) return;
                // The 400 ms stay is counted from the first drawn frame, not from when the view
                // was added.
                handler.postDelayed(() -> onDelayElapsed(typeWriterEnable, view), 400);
            }

            private void onDelayElapsed(boolean typeWriterEnable, View view) {
                if (destroyed || container == null) return;
                splashShown = false;
                // A finish requested during the splash wins over typing; the artwork is left in
                // place and fades out with the container.
                if (pendingFinish) {
                    finish();
                } else if (typeWriterEnable) {
                    container.removeView(view);
                    textView.setVisibility(View.VISIBLE);
                    startTyping();
                }
            }
        });
    }

    public void finish() {
        // Repeated calls, and calls after destroy or after the fade removed the container, return
        // at once.
        if (destroyed || container == null || finishing) return;
        if (splashShown) {
            pendingFinish = true;
            return;
        }
        finishing = true;
        // Cancels typing and blinking so no step rewrites the text while it fades.
        handler.removeCallbacksAndMessages(null);
        // runOnUiThread lets finish be called from any thread while the animation itself runs on
        // the UI thread.
        activity.runOnUiThread(() -> fadeOut());
    }

    private void fadeOut() {
        if (container != null) {
            // 300 ms alpha fade; the end action detaches and nulls the container, which also makes
            // later finish calls return early.
            container.animate()
                .alpha(0)
                .setDuration(300)
                .withEndAction(() -> removeView2())
                .start();
        }
    }

    private void removeView2() {
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = null;
    }

    public void destroy() {
        destroyed = true;
        // Unlike finish, this removes the cover immediately without fading and ignores
        // splashShown.
        handler.removeCallbacksAndMessages(null);
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = null;
        textView = null;
    }

    public final void startTyping() {
        if (typingStarted || destroyed) return;
        typingStarted = true;

        charIndex = 0;
        typeRunnable = new Runnable() {
            @Override
            public void run() {
                if (destroyed || container == null) return;
                // The inclusive bound gives n + 1 frames for n characters, from empty to complete,
                // 50 ms apart, then one more run switches to blinking; a 10-character text takes
                // 11 frames, about 550 ms.
                if (charIndex <= fullText.length()) {
                    String displayed = fullText.substring(0, charIndex);
                    textView.setText(displayed + "|");
                    charIndex++;
                    handler.postDelayed(this, 50);
                } else {
                    startCursorBlink();
                }
            }
        };
        handler.post(typeRunnable);
    }

    public final void startCursorBlink() {
        // A one-element array so the anonymous runnable can flip the state between its runs.
        final boolean[] cursorVisible = { true };
        Runnable cursorRunnable = new Runnable() {
            @Override
            public void run() {
                if (destroyed || container == null) return;
                String baseText = fullText + "|";
                SpannableString spannable = new SpannableString(baseText);
                // A transparent span instead of dropping the character keeps the text width fixed,
                // so the centred line does not shift on each blink.
                if (!cursorVisible[0]) {
                    // 隐藏光标：用透明色
                    spannable.setSpan(
                        new ForegroundColorSpan(Color.TRANSPARENT),
                        fullText.length(),
                        baseText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
                textView.setText(spannable);
                cursorVisible[0] = !cursorVisible[0];
                // Reposts itself every 500 ms until destroy or finish clears the handler or the
                // container becomes null.
                handler.postDelayed(this, 500);
            }
        };
        handler.postDelayed(cursorRunnable, 500);
    }
}
