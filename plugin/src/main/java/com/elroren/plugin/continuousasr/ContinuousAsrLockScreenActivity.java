/*
 * Shows a full-screen card over the lock screen while a continuous speech recording runs, with a
 * scrolling volume waveform, mark, pause/resume and stop controls, a title row and an elapsed-time
 * clock. Recording state arrives as intent extras in onCreate and onNewIntent. readOptions parses
 * it into fields, and updateText, updateWaveform, updateActionState and updateTimer then push
 * those fields into the views. A broadcast receiver feeds live volume levels or closes the page,
 * and a main-thread handler ticks the clock once a second. Button taps, and taps elsewhere on the
 * page, go to ContinuousAsrForegroundService.dispatchControl with the lock-screen source and the
 * current recording id.
 */
package com.elroren.plugin.continuousasr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elroren.plugin.R;

public class ContinuousAsrLockScreenActivity extends Activity {
    /**
     * The receiver below matches both actions. From Android 13 on it is registered as not
     * exported, so broadcasts from other apps do not reach it.
     */
    static final String ACTION_DISMISS = "com.elroren.space.continuous_asr.LOCK_SCREEN_DISMISS";
    static final String ACTION_VOLUME = "com.elroren.space.continuous_asr.LOCK_SCREEN_VOLUME";
    static final String ACTION_OPEN = "open";
    static final String SOURCE_LOCK_SCREEN = "lockScreen";

    // 卡片与控件统一的尺寸 token。
    static final int CARD_WIDTH_DP = 382;
    static final int CARD_HEIGHT_DP = 160;
    static final int CARD_RADIUS_DP = 48;
    static final int CARD_PADDING_DP = 20;
    static final int ROOT_HORIZONTAL_PADDING_DP = 10;
    static final int ROOT_VERTICAL_PADDING_DP = 20;
    static final int IDENTITY_TOP_MARGIN_DP = 38;
    static final int AVATAR_SIZE_DP = 24;
    static final int AVATAR_RIGHT_MARGIN_DP = 8;
    static final int CONTROL_ROW_HEIGHT_DP = 54;
    static final int ACTION_BUTTON_SIZE_DP = 54;
    static final int ACTION_BUTTON_GAP_DP = 12;
    static final int WAVEFORM_BUTTON_GAP_DP = 16;
    /**
     * This value is written to this window's screenBrightness in configureWindow. On the 0..1
     * scale it dims the panel to 3% only while this window shows, without touching the system
     * brightness setting.
     */
    static final float LOW_LIGHT_SCREEN_BRIGHTNESS = 0.03f;

    static final int CARD_BACKGROUND_COLOR = Color.BLACK;
    static final int SECONDARY_ACTION_TEXT_COLOR = Color.WHITE;
    static final int PRIMARY_STOP_COLOR = 0xff0d9488;
    /**
     * Same teal as PRIMARY_STOP_COLOR with an alpha byte of 0x40 (about 25% opacity), so the stop
     * disc is a faint tint of its icon colour.
     */
    static final int PRIMARY_STOP_BACKGROUND_COLOR = 0x400d9488;
    /**
     * White at alpha 0x1a, roughly 10% opacity, used for the mark and pause/resume discs.
     */
    static final int SECONDARY_ACTION_BACKGROUND_COLOR = 0x1affffff;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This default only survives if readOptions gets a null intent. Otherwise it is replaced by
     * the startedAt extra, or by now minus elapsedMs.
     */
    private long startedAt = System.currentTimeMillis();
    private long elapsedMs;
    /**
     * Starts true, so a page opened without extras behaves as recording: the clock runs from
     * startedAt and volume updates feed the waveform.
     */
    private boolean isRecording = true;
    /**
     * When set, tapping resume also closes this page right after the control is dispatched.
     */
    private boolean resumeRequiresApp;
    private String status = "recording";
    private String recordingId;
    private double volumeLevel;
    /**
     * Guards onDestroy so unregisterReceiver is only called after registerDismissReceiver has run.
     */
    private boolean receiverRegistered;

    private TextView titleView;
    private TextView subtitleView;
    private TextView avatarView;
    private WaveformView waveformView;
    private TextView timerView;
    private TextView pauseResumeButton;
    private TextView markButton;
    private TextView stopButton;

    // 接收收起锁屏页与音量更新的广播。
    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // Registered without a handler, so onReceive runs on the main thread and can touch the
            // fields and views directly.
            if (intent == null) return;
            if (ACTION_DISMISS.equals(intent.getAction())) {
                finish();
            } else if (ACTION_VOLUME.equals(intent.getAction())) {
                // Clamped to 0..1 as in readOptions, so 1.3 becomes 1 and -0.2 becomes 0.
                // updateWaveform only appends the level while isRecording; otherwise it clears the
                // bars.
                volumeLevel = Math.max(0, Math.min(1, intent.getDoubleExtra("volumeLevel", 0)));
                updateWaveform();
            }
        }
    };

    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run updates the clock and then reschedules itself. The first direct call from
            // onCreate therefore starts a 1000 ms tick that lasts until onDestroy clears the
            // handler.
            updateTimer();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature is rejected once content
        // has been set.
        configureWindow();
        // Fields are read before the views are built. createContentView ends by calling updateText
        // and updateWaveform, which depend on status and isRecording.
        readOptions(getIntent());
        setContentView(createContentView());
        registerDismissReceiver();
        timerRunnable.run();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest extras. readOptions must come
        // before the update calls, which read status, isRecording and the timing fields. The tick
        // started in onCreate keeps running and is not restarted here.
        setIntent(intent);
        readOptions(intent);
        updateText(intent);
        updateWaveform();
        updateActionState();
        updateTimer();
    }

    @Override
    public void onDestroy() {
        // Removes the pending tick, so the timer runnable stops rescheduling itself once the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (receiverRegistered) {
            unregisterReceiver(dismissReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    private void configureWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // These Activity methods, available from Android 8.1, let the window appear above the
        // keyguard and wake the display.
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = LOW_LIGHT_SCREEN_BRIGHTNESS;
        window.setAttributes(params);
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }

    private View createContentView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.setPadding(dp(ROOT_HORIZONTAL_PADDING_DP), dp(ROOT_VERTICAL_PADDING_DP),
                dp(ROOT_HORIZONTAL_PADDING_DP), dp(ROOT_VERTICAL_PADDING_DP));
        // 锁屏页整体也是可点目标；点击空白区域直接拉起 App。
        root.setOnClickListener(v -> launchApp(true));

        // Child buttons consume their own taps, so only taps on empty card or root space reach the
        // open handlers.
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp(CARD_PADDING_DP), dp(CARD_PADDING_DP), dp(CARD_PADDING_DP), dp(CARD_PADDING_DP));
        // 卡片内部任何非控件区域都进入 App。
        card.setOnClickListener(v -> launchApp(true));
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setColor(CARD_BACKGROUND_COLOR);
        cardBg.setCornerRadius(dp(CARD_RADIUS_DP));
        card.setBackground(cardBg);

        LinearLayout controlRow = new LinearLayout(this);
        controlRow.setOrientation(LinearLayout.HORIZONTAL);
        controlRow.setGravity(Gravity.CENTER_VERTICAL);
        // The row spans the card width at the fixed control height. Inside it, the wrap-content
        // button group takes its natural width first.
        LinearLayout.LayoutParams controlParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(CONTROL_ROW_HEIGHT_DP));
        card.addView(controlRow, controlParams);

        waveformView = new WaveformView(this);
        // Zero width with weight 1 makes the waveform fill whatever width the three buttons and
        // the 16dp gap leave.
        LinearLayout.LayoutParams waveformParams = new LinearLayout.LayoutParams(
                0, dp(CONTROL_ROW_HEIGHT_DP), 1f);
        waveformParams.rightMargin = dp(WAVEFORM_BUTTON_GAP_DP);
        controlRow.addView(waveformView, waveformParams);

        LinearLayout buttonGroup = new LinearLayout(this);
        buttonGroup.setOrientation(LinearLayout.HORIZONTAL);
        buttonGroup.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonGroupParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        controlRow.addView(buttonGroup, buttonGroupParams);

        // Mark and stop are kept in fields for updateActionState, while pause/resume is stored
        // inside createPauseResumeButton. Only buttons after the first get the 12dp left gap.
        markButton = createRoundActionButton(R.drawable.ic_continuous_asr_mark, "mark", false);
        addActionButton(buttonGroup, markButton, false);
        addActionButton(buttonGroup, createPauseResumeButton(), true);
        stopButton = createRoundActionButton(R.drawable.ic_continuous_asr_stop_teal, "stop", true);
        addActionButton(buttonGroup, stopButton, true);

        LinearLayout identityRow = new LinearLayout(this);
        identityRow.setOrientation(LinearLayout.HORIZONTAL);
        identityRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams identityParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        identityParams.topMargin = dp(IDENTITY_TOP_MARGIN_DP);
        card.addView(identityRow, identityParams);

        avatarView = new TextView(this);
        avatarView.setText("扣");
        avatarView.setGravity(Gravity.CENTER);
        avatarView.setTextColor(Color.rgb(64, 141, 154));
        avatarView.setTextSize(15);
        avatarView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        GradientDrawable avatarBg = new GradientDrawable();
        avatarBg.setShape(GradientDrawable.OVAL);
        avatarBg.setColor(Color.rgb(229, 244, 248));
        avatarView.setBackground(avatarBg);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(AVATAR_SIZE_DP), dp(AVATAR_SIZE_DP));
        avatarParams.rightMargin = dp(AVATAR_RIGHT_MARGIN_DP);
        identityRow.addView(avatarView, avatarParams);

        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setSingleLine(true);
        titleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.rightMargin = dp(8);
        identityRow.addView(titleView, titleParams);

        subtitleView = new TextView(this);
        subtitleView.setTextColor(Color.argb(158, 255, 255, 255));
        subtitleView.setTextSize(16);
        subtitleView.setSingleLine(true);
        subtitleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.rightMargin = dp(8);
        identityRow.addView(subtitleView, subtitleParams);

        timerView = new TextView(this);
        timerView.setTextColor(Color.WHITE);
        timerView.setTextSize(18);
        timerView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        timerView.setSingleLine(true);
        timerView.setIncludeFontPadding(false);
        identityRow.addView(timerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Width is the design width capped by the display width minus both side paddings;
        // resolveCardWidthPx shows a worked case.
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                resolveCardWidthPx(getResources().getDisplayMetrics().widthPixels, dp(ROOT_HORIZONTAL_PADDING_DP), dp(CARD_WIDTH_DP)),
                dp(CARD_HEIGHT_DP),
                Gravity.CENTER);
        root.addView(card, cardParams);
        // Applied here, after all three buttons exist. The updateActionState call inside
        // createPauseResumeButton returns early because stopButton is still null at that point.
        updateText(getIntent());
        updateWaveform();
        return root;
    }

    private TextView createRoundActionButton(int iconRes, String action, boolean isCenter) {
        TextView button = new TextView(this);
        button.setGravity(Gravity.CENTER);
        // isCenter picks the teal stop styling and 13sp for fallback text; the other buttons get
        // white 16sp.
        button.setTextSize(isCenter ? 13 : 16);
        button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        button.setTextColor(isCenter ? PRIMARY_STOP_COLOR : SECONDARY_ACTION_TEXT_COLOR);
        setActionIcon(button, iconRes);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(isCenter ? PRIMARY_STOP_BACKGROUND_COLOR : SECONDARY_ACTION_BACKGROUND_COLOR);
        button.setBackground(bg);
        button.setLayoutParams(new LinearLayout.LayoutParams(dp(ACTION_BUTTON_SIZE_DP), dp(ACTION_BUTTON_SIZE_DP)));
        // The action string is fixed per button when it is created. Stop also closes the page
        // right after dispatching, while mark leaves it open.
        button.setOnClickListener(v -> {
            ContinuousAsrForegroundService.dispatchControl(this, action, SOURCE_LOCK_SCREEN, recordingId);
            if ("stop".equals(action)) finish();
        });
        return button;
    }

    private void addActionButton(LinearLayout buttonGroup, TextView button, boolean hasLeftMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(ACTION_BUTTON_SIZE_DP), dp(ACTION_BUTTON_SIZE_DP));
        // The layout params set inside createRoundActionButton are replaced by the ones passed to
        // addView here.
        params.leftMargin = hasLeftMargin ? dp(ACTION_BUTTON_GAP_DP) : 0;
        buttonGroup.addView(button, params);
    }

    private TextView createPauseResumeButton() {
        TextView button = createRoundActionButton(R.drawable.ic_continuous_asr_pause, "pause", false);
        pauseResumeButton = button;
        // Replaces the fixed pause listener set by createRoundActionButton. The action is chosen
        // from status at tap time, so the same button sends resume while status is paused and
        // pause otherwise.
        button.setOnClickListener(v -> {
            String action = isPaused() ? "resume" : "pause";
            ContinuousAsrForegroundService.dispatchControl(this, action, SOURCE_LOCK_SCREEN, recordingId);
            if ("resume".equals(action) && resumeRequiresApp) {
                finish();
            }
        });
        updateActionState();
        return button;
    }

    private void readOptions(Intent intent) {
        if (intent == null) return;
        // A missing startedAt is rebuilt below from elapsedMs, so a fresh page counts from 0:00.
        startedAt = intent.getLongExtra("startedAt", 0);
        // Negative elapsed values are floored to 0, so the stopped clock never shows a negative
        // time.
        elapsedMs = Math.max(0, intent.getLongExtra("elapsedMs", 0));
        isRecording = intent.getBooleanExtra("isRecording", true);
        resumeRequiresApp = intent.getBooleanExtra("resumeRequiresApp", false);
        volumeLevel = Math.max(0, Math.min(1, intent.getDoubleExtra("volumeLevel", 0)));
        // A blank status falls back to recording or paused, depending on isRecording. Any other
        // string, such as completed or failed, is kept as given.
        status = emptyToDefault(intent.getStringExtra("status"), isRecording ? "recording" : "paused");
        // A blank id becomes null after trimming, and that null is what the controls and the
        // launch intent carry.
        recordingId = normalizeOptional(intent.getStringExtra("recordingId"));
        // Example: with no startedAt extra and elapsedMs 65000, startedAt becomes now minus 65 s,
        // so a running clock continues from 1:05.
        if (startedAt <= 0) {
            startedAt = System.currentTimeMillis() - elapsedMs;
        }
    }

    private void updateText(Intent intent) {
        // Returns while the views do not exist yet; updateText is reached again at the end of
        // createContentView.
        if (titleView == null || subtitleView == null) return;
        String title = emptyToDefault(intent == null ? null : intent.getStringExtra("title"), "Coze Agent");
        String subtitle = intent == null ? null : intent.getStringExtra("subtitle");
        titleView.setText(title);
        // A completed status ignores the subtitle extra. Failed and every other status use the
        // extra when it is non-blank, and a fixed fallback otherwise.
        if ("completed".equals(status)) {
            subtitleView.setText("录制完成");
        } else if ("failed".equals(status)) {
            subtitleView.setText(emptyToDefault(subtitle, "异常待处理"));
        } else {
            subtitleView.setText(emptyToDefault(subtitle, "正在旁听"));
        }
        if (avatarView != null) {
            avatarView.setText(resolveAvatarLabel(title));
        }
        // Refreshed here because status may have changed with the new intent.
        updateActionState();
    }

    private void updateActionState() {
        // Returns early until all three buttons have been created.
        if (pauseResumeButton == null || markButton == null || stopButton == null) return;
        boolean controllable = isControllable();
        markButton.setEnabled(controllable);
        markButton.setAlpha(controllable ? 1f : 0.4f);
        stopButton.setEnabled(controllable);
        stopButton.setAlpha(controllable ? 1f : 0.4f);
        // Mark and stop are set first, so they are updated even when a branch below returns early
        // with a text symbol in place of the icon. Completed and failed keep full alpha;
        // generating is dimmed.
        if ("completed".equals(status)) {
            setActionFeedbackText(pauseResumeButton, "✓");
            pauseResumeButton.setEnabled(false);
            pauseResumeButton.setAlpha(1f);
            return;
        }
        if ("generating".equals(status)) {
            setActionFeedbackText(pauseResumeButton, "…");
            pauseResumeButton.setEnabled(false);
            pauseResumeButton.setAlpha(0.4f);
            return;
        }
        if ("failed".equals(status)) {
            setActionFeedbackText(pauseResumeButton, "!");
            pauseResumeButton.setEnabled(false);
            pauseResumeButton.setAlpha(1f);
            return;
        }
        // For every other status the icon follows isPaused: the resume icon while paused, the
        // pause icon otherwise.
        pauseResumeButton.setEnabled(controllable);
        pauseResumeButton.setAlpha(controllable ? 1f : 0.4f);
        setActionIcon(pauseResumeButton, isPaused() ? R.drawable.ic_continuous_asr_resume : R.drawable.ic_continuous_asr_pause);
    }

    private void setActionIcon(TextView button, int iconRes) {
        // Clears any feedback text and its padding, so a button that showed a symbol returns to
        // icon-only. setActionFeedbackText does the inverse.
        button.setText("");
        button.setPadding(0, 0, 0, 0);
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    private void setActionFeedbackText(TextView button, String text) {
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        button.setPadding(0, 0, 0, dp(1));
        button.setText(text);
    }

    private void updateWaveform() {
        if (waveformView == null) return;
        // While not recording, the history is wiped, so every bar sits at minimum height in the
        // quiet colour.
        if (isRecording) {
            waveformView.setVolumeLevel(volumeLevel);
        } else {
            waveformView.clearLevels();
        }
    }

    private boolean isPaused() {
        return "paused".equals(status);
    }

    private boolean isControllable() {
        // True while recording, or while status is paused, preparing or offlineRecording. Any
        // other status with isRecording false disables and dims the buttons.
        return isRecording || "paused".equals(status) || "preparing".equals(status) || "offlineRecording".equals(status);
    }

    // 录制中按开始时间本地计时，否则显示已录制时长。
    private void updateTimer() {
        if (timerView == null) return;
        // Example: if startedAt is 125000 ms before now, the clock shows 2:05 while recording.
        // When not recording, the frozen elapsedMs is shown instead.
        long current = isRecording ? System.currentTimeMillis() - startedAt : elapsedMs;
        timerView.setText(formatDuration(current));
    }

    // Android 13 起需要显式声明 receiver 对外暴露策略；这个 action 只在应用内部使用。
    private void registerDismissReceiver() {
        // One receiver handles both the dismiss and the volume actions.
        IntentFilter filter = new IntentFilter(ACTION_DISMISS);
        filter.addAction(ACTION_VOLUME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dismissReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dismissReceiver, filter);
        }
        receiverRegistered = true;
    }

    private void launchApp(boolean alreadyDispatched) {
        // The open control is dispatched to the service first. The app is then started with the
        // same action, source and recording id as extras.
        if (alreadyDispatched) {
            ContinuousAsrForegroundService.dispatchControl(this, ACTION_OPEN, SOURCE_LOCK_SCREEN, recordingId);
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Without a launch intent the method returns before finish, so the page stays visible.
        if (intent == null) return;
        // With SINGLE_TOP and CLEAR_TOP, an instance of the launch activity already in the task is
        // brought forward instead of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("com.elroren.space.action.CONTINUOUS_ASR_CONTROL");
        intent.putExtra("continuousAsrAction", ACTION_OPEN);
        intent.putExtra("continuousAsrSource", SOURCE_LOCK_SCREEN);
        intent.putExtra("continuousAsrRecordingId", recordingId);
        // 告知 App 侧 open 是否已由锁屏页分发。
        intent.putExtra("continuousAsrAlreadyDispatched", alreadyDispatched);
        startActivity(intent);
        // 拉起 App 后立刻收起锁屏页。
        finish();
    }

    private String emptyToDefault(String value, String fallback) {
        // Blank means null or whitespace only. A non-blank value is returned untrimmed.
        return value == null || value.trim().isEmpty() ? fallback : value;
    }

    /**
     * Unlike emptyToDefault, this returns the trimmed value and maps blank input to null.
     */
    private String normalizeOptional(String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    // 对 emoji 也要保留完整 code point，不能用 substring 截断标题首字符。
    private String resolveAvatarLabel(String title) {
        // Example: the title "agent" yields "A". A title starting with an emoji stored as a
        // surrogate pair yields both chars, because codePointAt reads the whole pair.
        String trimmed = emptyToDefault(title, "C").trim();
        if (trimmed.isEmpty()) return "C";
        int firstCodePoint = trimmed.codePointAt(0);
        return new String(Character.toChars(firstCodePoint)).toUpperCase();
    }

    private String formatDuration(long milliseconds) {
        // Integer division drops partial seconds. For example, 3725000 ms is 3725 s, or 62 min 5
        // s, shown as 1:02:05; 125000 ms gives 2:05.
        long totalSeconds = Math.max(0, milliseconds / 1000);
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        if (minutes >= 60) {
            long hours = minutes / 60;
            minutes %= 60;
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    public static int resolveCardWidthPx(int displayWidth, int horizontalMargin, int maxDesignWidth) {
        // Example at density 2.75: display 1080 px, margin dp(10) = 28 px, design dp(382) = 1051
        // px. Available width is 1080 - 56 = 1024, so the card is 1024 px wide. A non-positive
        // design width returns the full available width.
        int availableWidth = Math.max(0, displayWidth - horizontalMargin * 2);
        if (maxDesignWidth <= 0) return availableWidth;
        return Math.min(maxDesignWidth, availableWidth);
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density, rounded to the nearest pixel.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public final class WaveformView extends View {
        /**
         * The view keeps BAR_COUNT levels as a history, oldest at index 0 and newest at the right
         * end.
         */
        private static final int BAR_COUNT = 34;
        private static final float SOUND_THRESHOLD = 0.18f;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float[] levels = new float[BAR_COUNT];

        public WaveformView(android.content.Context context) {
            super(context);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        public void setVolumeLevel(double level) {
            // Shifts every level one slot left, dropping the oldest, and writes the clamped new
            // level into the last slot. Each volume broadcast therefore advances the waveform by
            // one bar.
            System.arraycopy(levels, 1, levels, 0, levels.length - 1);
            levels[levels.length - 1] = (float) Math.max(0, Math.min(1, level));
            invalidate();
        }

        public void clearLevels() {
            for (int i = 0; i < levels.length; i++) {
                levels[i] = 0;
            }
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float centerY = getHeight() / 2f;
            float barWidth = dp(2);
            float gap = dp(2);
            float minHeight = dp(3);
            float maxHeight = getHeight() * 0.76f;
            float x = 0;
            for (int index = 0; index < levels.length; index++) {
                float level = levels[index];
                // 低于门限的音量视为静音。
                float visibleLevel = level <= SOUND_THRESHOLD ? 0 : (level - SOUND_THRESHOLD) / (1 - SOUND_THRESHOLD);
                // Mapping back through the threshold makes scaledLevel equal the original level
                // above it. For example, 0.5 gives a visible level of 0.32 / 0.82 ≈ 0.39, which
                // scales back to 0.5.
                float scaledLevel = visibleLevel > 0 ? visibleLevel * (1 - SOUND_THRESHOLD) + SOUND_THRESHOLD : 0;
                // A fixed per-bar factor between 0.86 and 1.04, so equal levels still differ
                // slightly. Index 0 gives 0.86; index 1 gives 37 % 19 = 18, so 1.04.
                float variation = 0.86f + (((index * 37) % 19) / 100f);
                // Height is clamped between 3dp and 76% of the view height, so silent bars stay at
                // the 3dp minimum.
                float height = Math.max(minHeight,
                        Math.min(maxHeight, minHeight + (maxHeight - minHeight) * scaledLevel * variation));
                // Bars above the threshold are drawn green; bars at or below it are drawn
                // translucent white.
                paint.setColor(level > SOUND_THRESHOLD ? Color.rgb(16, 185, 129) : Color.argb(112, 255, 255, 255));
                paint.setStrokeWidth(barWidth);
                canvas.drawLine(x, centerY - height / 2f, x, centerY + height / 2f, paint);
                // Bars step 4dp apart starting at x = 0. Drawing stops once x passes the view
                // width, so a narrow view shows only the leftmost entries.
                x += barWidth + gap;
                if (x > getWidth()) break;
            }
        }
    }
}
