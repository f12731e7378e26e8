/*
 * Drives the on-screen state of a sensor-ball check page. bindViews looks up views from a host
 * Activity and forwards button taps to a listener, and each show* method then sets visibility,
 * enabled state, status text and card style for one phase. The Activity and listener are held
 * weakly, and the view fields are filled by bindViews and cleared by destroy, so show* calls only
 * take effect between those two calls. Most public methods first check for the main thread and
 * otherwise do nothing. Track queries delegate to SensorBallTrackView and convert pixels to dp by
 * display density.
 */
package com.bytedance.bdturing.sensorball;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bdturing.LogUtil;
import com.bytedance.bdturing.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 传感器小球 UI 渲染组件（无页面生命周期）。
 * <p>
 * 负责按钮/状态文案/轨道视图的绑定与刷新，不持有页面状态机。
 */
final class SensorBallUiRenderer {
    /**
     * Log tag used only by ensureMainThread when it drops an off-main-thread call.
     */
    private static final String TAG = "SensorBallUiRenderer";
    /**
     * Status text color used by applyStatusCardStyleForFailure(true); the default color below is
     * used when the argument is false.
     */
    private static final int STATUS_FAILURE_TEXT_COLOR = 0xFFA86214;
    private static final int STATUS_DEFAULT_TEXT_COLOR = 0xFF525E78;

    /**
     * Weak, so the renderer never keeps the page alive; once cleared, localized status texts are
     * skipped and dp conversions fall back to a density of 1.
     */
    private final WeakReference<Activity> mActivityRef;
    /**
     * Read again on every click, so a collected listener turns taps into no-ops instead of
     * throwing.
     */
    private final WeakReference<SensorBallContracts.UserActionListener> mListenerRef;

    /**
     * Each view field stays null until bindViews, becomes null again in destroy, and is also null
     * if the layout lacks that id; every helper checks for null before touching it.
     */
    @Nullable
    private TextView mStatusText;
    @Nullable
    private LinearLayout mStatusCard;
    @Nullable
    private Button mStartButton;
    @Nullable
    private Button mFeedbackButton;
    @Nullable
    private ImageView mCloseButton;
    @Nullable
    private ProgressBar mLoadingView;
    @Nullable
    private FrameLayout mTrackContainer;
    @Nullable
    private SensorBallTrackView mTrackView;
    /**
     * Wrappers posted by postToTrackContainer that have not run yet; each removes itself when it
     * runs, and destroy cancels whatever is left.
     */
    private final List<Runnable> mPendingTrackActions = new ArrayList<>();

    /**
     * 创建 UI 渲染器。
     *
     * @param activity 宿主页面（仅保存弱引用）
     * @param listener 用户动作回调（仅保存弱引用）
     */
    public SensorBallUiRenderer(@NonNull Activity activity, @NonNull SensorBallContracts.UserActionListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mListenerRef = new WeakReference<>(listener);
    }

    /**
     * 绑定页面中的 UI 控件并挂载按钮点击事件。
     */
    public void bindViews() {
        if (!ensureMainThread()) {
            return;
        }
        Activity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }

        // findViewById returns null for an id absent from the current layout; that view is then
        // skipped by every later update.
        mStatusText = activity.findViewById(R.id.sensor_ball_status_text);
        mStatusCard = activity.findViewById(R.id.sensor_ball_status_card);
        mStartButton = activity.findViewById(R.id.sensor_ball_start_button);
        mFeedbackButton = activity.findViewById(R.id.sensor_ball_feedback_button);
        mCloseButton = activity.findViewById(R.id.sensor_ball_close);
        mLoadingView = activity.findViewById(R.id.sensor_ball_loading);
        mTrackContainer = activity.findViewById(R.id.sensor_ball_track_container);
        mTrackView = activity.findViewById(R.id.sensor_ball_track_view);

        if (mStartButton != null) {
            // The lambda looks the listener up at click time instead of capturing it, keeping the
            // reference weak.
            mStartButton.setOnClickListener(v -> {
                SensorBallContracts.UserActionListener listener = mListenerRef.get();
                if (listener != null) {
                    listener.onStartClicked();
                }
            });
        }
        if (mFeedbackButton != null) {
            mFeedbackButton.setOnClickListener(v -> {
                SensorBallContracts.UserActionListener listener = mListenerRef.get();
                if (listener != null) {
                    listener.onFeedbackClicked();
                }
            });
        }
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(v -> {
                SensorBallContracts.UserActionListener listener = mListenerRef.get();
                if (listener != null) {
                    listener.onCloseClicked();
                }
            });
        }

        // Puts the freshly bound views straight into the initial waiting state.
        showInitialLoading();
    }

    /**
     * 初始等待配置阶段的 UI：隐藏 loading、开始按钮与轨道，展示加载文案。
     */
    public void showInitialLoading() {
        if (!ensureMainThread()) {
            return;
        }
        // Start is hidden with INVISIBLE, so it keeps its layout space; feedback is hidden but
        // left enabled, so it works as soon as a later state shows it.
        setStartButtonVisible(false);
        setStartButtonEnabled(false);
        setFeedbackButtonVisible(false);
        setFeedbackButtonEnabled(true);
        setCloseButtonVisible(true);
        setCloseButtonEnabled(true);
        setLoadingVisible(false);
        if (mTrackView != null) {
            mTrackView.setTrackVisible(false);
        }
        applyStatusCardStyleForFailure(false);
        // Activity is a Context; if it has been collected the status text keeps whatever it showed
        // before.
        Context context = mActivityRef.get();
        if (context != null) {
            applyMessageText(context.getString(R.string.turing_sensor_ball_status_loading));
        }
    }

    /**
     * 显示首次拉配置阶段的 loading 与占位文案。
     */
    public void showInitialRequestLoading() {
        if (!ensureMainThread()) {
            return;
        }
        Context context = mActivityRef.get();
        applyStatusCardStyleForFailure(false);
        // Unlike showInitialLoading, this writes an empty string when the Activity is gone, shows
        // the spinner and disables close; feedback and track view are left as they were.
        applyMessageText(context == null ? "" : context.getString(R.string.turing_sensor_ball_status_loading));
        setLoadingVisible(true);
        setStartButtonVisible(false);
        setStartButtonEnabled(false);
        setCloseButtonEnabled(false);
    }

    /**
     * 渲染“配置就绪可开始”状态。
     */
    public void showConfigReady(@NonNull SensorBallConfig config, double startNx, double startNy) {
        if (!ensureMainThread()) {
            return;
        }
        // The config is applied before the track is made visible and the ball placed, so the ball
        // is positioned against the new config; startNx and startNy are normalized coordinates.
        if (mTrackView != null) {
            mTrackView.setConfig(config);
            mTrackView.setTrackVisible(true);
            mTrackView.setBallNormalized(startNx, startNy);
        }
        setLoadingVisible(false);
        setStartButtonVisible(true);
        setStartButtonEnabled(true);
        setCloseButtonEnabled(true);
        applyStatusCardStyleForFailure(false);
        Context context = mActivityRef.get();
        if (context != null) {
            applyMessageText(context.getString(R.string.turing_sensor_ball_status_running_with_hint));
        }
    }

    /**
     * 渲染滑动进行中状态。
     */
    public void showRunning() {
        if (!ensureMainThread()) {
            return;
        }
        // Close button and spinner keep whatever state the previous call left.
        setStartButtonVisible(false);
        setStartButtonEnabled(false);
        setFeedbackButtonVisible(false);
        applyStatusCardStyleForFailure(false);
        Context context = mActivityRef.get();
        if (context != null) {
            applyMessageText(context.getString(R.string.turing_sensor_ball_status_running));
        }
    }

    /**
     * 渲染提交校验中的过渡状态。
     */
    public void showSubmitting() {
        if (!ensureMainThread()) {
            return;
        }
        // Close is disabled during submission; showRetryableFailure, showConfigReady and
        // showConfigInvalid are the show* methods here that enable it again.
        setStartButtonEnabled(false);
        setStartButtonVisible(false);
        setCloseButtonEnabled(false);
        setLoadingVisible(true);
        applyStatusCardStyleForFailure(false);
        Context context = mActivityRef.get();
        if (context != null) {
            applyMessageText(context.getString(R.string.turing_sensor_ball_status_submitting));
        }
    }

    /**
     * 渲染可重试失败状态，允许用户再次开始滑动。
     */
    public void showRetryableFailure(@NonNull String message, boolean showFeedback) {
        if (!ensureMainThread()) {
            return;
        }
        // Unlike the other states the text comes from the caller, not a string resource, so it is
        // shown even when the Activity is gone.
        setLoadingVisible(false);
        setStartButtonVisible(true);
        setStartButtonEnabled(true);
        setCloseButtonVisible(true);
        setCloseButtonEnabled(true);
        setFeedbackButtonVisible(showFeedback);
        applyStatusCardStyleForFailure(true);
        applyMessageText(message);
    }

    /**
     * 渲染终态失败状态，阻断后续重试。
     */
    public void showFinalFailure(boolean showFeedback) {
        if (!ensureMainThread()) {
            return;
        }
        // The close button is not touched here, so it keeps the state set by the previous call.
        setLoadingVisible(false);
        setStartButtonVisible(false);
        setStartButtonEnabled(false);
        setFeedbackButtonVisible(showFeedback);
        applyStatusCardStyleForFailure(true);
        Context context = mActivityRef.get();
        if (context != null) {
            applyMessageText(context.getString(R.string.turing_sensor_ball_status_failed));
        }
    }

    /**
     * 渲染配置请求失败状态。
     */
    public void showRequestFailed() {
        if (!ensureMainThread()) {
            return;
        }
        // Only the spinner, card style and text change; buttons and track keep their previous
        // state.
        setLoadingVisible(false);
        applyStatusCardStyleForFailure(true);
        Context context = mActivityRef.get();
        if (context != null) {
            applyMessageText(context.getString(R.string.turing_sensor_ball_status_request_failed));
        }
    }

    /**
     * 渲染配置非法状态，隐藏开始按钮。
     */
    public void showConfigInvalid() {
        if (!ensureMainThread()) {
            return;
        }
        setStartButtonEnabled(false);
        setStartButtonVisible(false);
        setCloseButtonVisible(true);
        setCloseButtonEnabled(true);
        setLoadingVisible(false);
        applyStatusCardStyleForFailure(true);
        Context context = mActivityRef.get();
        if (context != null) {
            applyMessageText(context.getString(R.string.turing_sensor_ball_status_config_invalid));
        }
    }

    /**
     * 渲染拒绝状态，可选展示反馈按钮。
     */
    public void showRejectStatus(boolean showFeedback) {
        if (!ensureMainThread()) {
            return;
        }
        // Start button and close button are left as the previous call set them; only feedback
        // visibility follows the flag.
        setLoadingVisible(false);
        setFeedbackButtonVisible(showFeedback);
        applyStatusCardStyleForFailure(true);
        Context context = mActivityRef.get();
        if (context != null) {
            applyMessageText(context.getString(R.string.turing_sensor_ball_status_reject));
        }
    }

    /**
     * 结束验证结果阶段的 loading 态。
     */
    public void setVerifyResultLoadingGone() {
        if (!ensureMainThread()) {
            return;
        }
        // Used to drop the spinner without changing any text, button or style.
        setLoadingVisible(false);
    }

    /**
     * 重置小球位置到指定归一化坐标。
     */
    public void resetBall(double nx, double ny) {
        if (!ensureMainThread()) {
            return;
        }
        // Same effect as updateBall; both only move the ball when the track view is bound.
        if (mTrackView != null) {
            mTrackView.setBallNormalized(nx, ny);
        }
    }

    /**
     * 更新小球位置。
     */
    public void updateBall(double nx, double ny) {
        if (!ensureMainThread()) {
            return;
        }
        if (mTrackView != null) {
            mTrackView.setBallNormalized(nx, ny);
        }
    }

    /**
     * 判断当前配置在轨道容器中是否可用。
     */
    public boolean hasValidTrackConfiguration(@Nullable SensorBallConfig config) {
        if (!ensureMainThread()) {
            return false;
        }
        // Rejects a path narrower than the ball's diameter, e.g. path width 40 px with ball radius
        // 25 px gives 40 < 50, so false.
        if (config == null || mTrackView == null) {
            return false;
        }
        if (config.getPathWidthPx() < config.getBallRadiusPx() * 2) {
            return false;
        }
        int trackWidthPx = mTrackView.getWidth();
        int trackHeightPx = mTrackView.getHeight();
        // 轨道尚未完成布局时不做尺寸校验
        if (trackWidthPx <= 0 || trackHeightPx <= 0) {
            return true;
        }
        Activity activity = mActivityRef.get();
        // Example: a 1080 × 1920 px track at density 3.0 becomes 360 × 640 dp before the config
        // checks it; a non-positive density leaves the pixel values unchanged.
        float density = activity != null ? activity.getResources().getDisplayMetrics().density : 1f;
        int widthDp = density > 0 ? Math.round(trackWidthPx / density) : trackWidthPx;
        int heightDp = density > 0 ? Math.round(trackHeightPx / density) : trackHeightPx;
        return config.isValidForContainer(widthDp, heightDp);
    }

    /**
     * 判断小球是否已到达终点。
     */
    public boolean hasReachedDestination(double nx, double ny) {
        // No main-thread check; returns false whenever the track view is not bound.
        return mTrackView != null && mTrackView.hasReachedDestination(nx, ny);
    }

    /**
     * 将轨道点钳制到轨道有效区域。
     */
    public double[] clampNormalizedPoint(double nx, double ny, double startNx, double destNx) {
        // Without a track view the point is returned unclamped in a new two-element array.
        if (mTrackView == null) {
            return new double[]{nx, ny};
        }
        return mTrackView.clampNormalizedPoint(nx, ny, startNx, destNx);
    }

    /**
     * 返回轨道宽度（dp）。
     */
    public int getTrackWidthDp() {
        // Uses the track view's own track width rather than the view width; an unbound view gives
        // 0, and 900 px at density 2.5 rounds to 360 dp.
        int trackWidthPx = mTrackView != null ? mTrackView.getTrackWidthPx() : 0;
        Activity activity = mActivityRef.get();
        float density = activity != null ? activity.getResources().getDisplayMetrics().density : 1f;
        return density > 0 ? Math.round(trackWidthPx / density) : trackWidthPx;
    }

    /**
     * 返回轨道高度（dp）。
     */
    public int getTrackHeightDp() {
        int trackHeightPx = mTrackView != null ? mTrackView.getTrackHeightPx() : 0;
        Activity activity = mActivityRef.get();
        float density = activity != null ? activity.getResources().getDisplayMetrics().density : 1f;
        return density > 0 ? Math.round(trackHeightPx / density) : trackHeightPx;
    }

    /**
     * 将 Runnable 投递到轨道容器消息循环执行。
     */
    public void postToTrackContainer(@NonNull Runnable action) {
        if (!ensureMainThread()) {
            return;
        }
        if (mTrackContainer != null) {
            // An anonymous class rather than a lambda, so that inside run() the word this refers
            // to the wrapper itself, letting it remove itself from the pending list before running
            // the action.
            Runnable wrapper = new Runnable() {
                @Override
                public void run() {
                    mPendingTrackActions.remove(this);
                    action.run();
                }
            };
            // Listed before posting, so destroy can cancel it even if it has not run yet; with no
            // container bound the action is dropped without running.
            mPendingTrackActions.add(wrapper);
            mTrackContainer.post(wrapper);
        }
    }

    /**
     * 反馈提交后隐藏反馈入口，避免重复提交。
     */
    public void onFeedbackSubmitted() {
        if (!ensureMainThread()) {
            return;
        }
        // Disabling as well as hiding keeps a second tap from reaching the listener.
        setFeedbackButtonEnabled(false);
        setFeedbackButtonVisible(false);
    }

    /**
     * 释放控件引用与监听，避免页面销毁后泄漏。
     */
    public void destroy() {
        // No main-thread check here; clearing listeners stops taps from reaching the listener
        // after teardown.
        if (mStartButton != null) {
            mStartButton.setOnClickListener(null);
        }
        if (mFeedbackButton != null) {
            mFeedbackButton.setOnClickListener(null);
        }
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(null);
        }
        if (mTrackContainer != null) {
            // removeCallbacks only cancels wrappers still queued; wrappers that already ran
            // removed themselves from the list.
            for (Runnable pending : mPendingTrackActions) {
                mTrackContainer.removeCallbacks(pending);
            }
        }
        // With every view field null, later show* calls change nothing until bindViews is called
        // again.
        mPendingTrackActions.clear();
        mTrackContainer = null;
        mTrackView = null;
        mLoadingView = null;
        mStatusText = null;
        mStatusCard = null;
        mStartButton = null;
        mFeedbackButton = null;
        mCloseButton = null;
    }

    private void applyMessageText(@Nullable String message) {
        if (mStatusText != null) {
            // A null message is shown as an empty string.
            mStatusText.setText(message != null ? message : "");
        }
    }

    /**
     * Card background and text color switch together; the color change is skipped when the status
     * text view is missing.
     */
    private void applyStatusCardStyleForFailure(boolean failure) {
        if (mStatusCard == null) {
            return;
        }
        if (failure) {
            mStatusCard.setBackgroundResource(R.drawable.turing_sensor_ball_status_failure_bg);
            if (mStatusText != null) {
                mStatusText.setTextColor(STATUS_FAILURE_TEXT_COLOR);
            }
        } else {
            mStatusCard.setBackgroundResource(R.drawable.turing_sensor_ball_status_bg);
            if (mStatusText != null) {
                mStatusText.setTextColor(STATUS_DEFAULT_TEXT_COLOR);
            }
        }
    }

    /**
     * INVISIBLE keeps the button's layout space, while the spinner below uses GONE and frees it.
     */
    private void setStartButtonVisible(boolean visible) {
        if (mStartButton != null) {
            mStartButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setStartButtonEnabled(boolean enabled) {
        if (mStartButton != null) {
            mStartButton.setEnabled(enabled);
        }
    }

    private void setFeedbackButtonVisible(boolean visible) {
        if (mFeedbackButton != null) {
            mFeedbackButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setFeedbackButtonEnabled(boolean enabled) {
        if (mFeedbackButton != null) {
            mFeedbackButton.setEnabled(enabled);
        }
    }

    private void setCloseButtonVisible(boolean visible) {
        if (mCloseButton != null) {
            mCloseButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Public, unlike the other setters, and it has no main-thread check.
     */
    public void setCloseButtonEnabled(boolean enabled) {
        if (mCloseButton != null) {
            mCloseButton.setEnabled(enabled);
        }
    }

    /**
     * GONE removes the spinner from layout, so nearby views can shift when it appears.
     */
    private void setLoadingVisible(boolean visible) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private boolean ensureMainThread() {
        // A thread without a Looper gets null here, which also fails the check; the call is logged
        // at info level and dropped, not re-posted to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.i(TAG, "ignore ui operation from non-main thread");
            return false;
        }
        return true;
    }
}
