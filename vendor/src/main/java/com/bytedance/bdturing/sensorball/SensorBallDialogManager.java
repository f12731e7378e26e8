/*
 * Shows at most one modal AlertDialog at a time over a weakly held Activity, and routes button
 * taps to a weakly held DialogActionListener as feedback text, quit or retry. Each public show
 * method first requires the main thread and a live Activity. It then builds its dialog and hands
 * it to showDialog, which discards the new dialog if one is already showing and clears
 * mActiveDialog when the shown dialog is dismissed. dismissActiveDialog and destroy tear down
 * whatever is tracked; destroy called off the main thread only forgets the reference.
 */
package com.bytedance.bdturing.sensorball;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bdturing.LogUtil;
import com.bytedance.bdturing.R;

import java.lang.ref.WeakReference;

/**
 * 传感器球弹窗管理器。
 */
final class SensorBallDialogManager {

    private static final String TAG = "SensorBallDialogManager";

    /**
     * Held weakly so the manager does not keep the Activity or listener alive; every entry point
     * re-reads get() and does nothing once the referent is gone.
     */
    private final WeakReference<Activity> mActivityRef;
    private final WeakReference<SensorBallContracts.DialogActionListener> mListenerRef;

    /**
     * Set in showDialog and reset to null by the dismiss listener or dismissActiveDialog;
     * hasActiveDialog also checks isShowing rather than trusting a non-null value alone.
     */
    @Nullable
    private AlertDialog mActiveDialog;

    public SensorBallDialogManager(@NonNull Activity activity,
            @NonNull SensorBallContracts.DialogActionListener listener) {
        mActivityRef = new WeakReference<>(activity);
        mListenerRef = new WeakReference<>(listener);
    }

    /**
     * showDialog uses this to refuse stacking a second dialog while one is on screen.
     */
    public boolean hasActiveDialog() {
        return mActiveDialog != null && mActiveDialog.isShowing();
    }

    /**
     * 展示反馈输入弹窗。
     */
    public void showFeedbackDialog() {
        if (!ensureMainThread()) {
            return;
        }
        Activity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }

        // Multi-line text field showing between 2 and 5 lines; the multi-line input flag lets the
        // keyboard insert line breaks.
        EditText editText = new EditText(activity);
        editText.setHint(activity.getString(R.string.turing_sensor_ball_feedback_hint));
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setMaxLines(5);
        editText.setSingleLine(false);
        editText.setMinLines(2);

        FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px margins on the left, top and
        // right, with no bottom margin.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        params.setMargins(padding, padding, padding, 0);
        container.addView(editText, params);

        // Cancel only dismisses and never reaches the listener; submit is the only path that
        // delivers text.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.turing_sensor_ball_feedback_title)
                .setView(container)
                .setNegativeButton(R.string.turing_sensor_ball_btn_cancel,
                        (d, which) -> d.dismiss())
                .setPositiveButton(R.string.turing_sensor_ball_btn_submit,
                        (d, which) -> {
                            // The text is read before dismissing, and null text becomes "", so
                            // onFeedbackSubmit always receives a non-null string.
                            String feedbackText = editText.getText() == null ? "" : editText.getText().toString();
                            d.dismiss();
                            SensorBallContracts.DialogActionListener listener = mListenerRef.get();
                            if (listener != null) {
                                listener.onFeedbackSubmit(feedbackText);
                            }
                        })
                .create();

        showDialog(dialog);
    }

    /**
     * 展示参数错误弹窗。
     */
    public void showInvalidTrackConfigAlert(@Nullable String diagnosticMessage) {
        if (!ensureMainThread()) {
            return;
        }
        Activity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }

        // The localized message, with the diagnostic appended on a new line only when it is
        // non-empty; null or "" yields just the localized text.
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(activity.getString(R.string.turing_sensor_ball_dialog_invalid_config_message));
        if (!TextUtils.isEmpty(diagnosticMessage)) {
            messageBuilder.append("\n").append(diagnosticMessage);
        }

        // Non-cancelable, so the back key cannot close it; the single button dismisses and then
        // reports onQuit.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.turing_sensor_ball_dialog_title)
                .setMessage(messageBuilder.toString())
                .setCancelable(false)
                .setPositiveButton(R.string.turing_sensor_ball_btn_quit, (d, which) -> {
                    d.dismiss();
                    notifyQuit();
                })
                .create();

        showDialog(dialog);
    }

    /**
     * 展示达到最大重试次数失败弹窗。
     */
    public void showMaxRetryFailureDialog() {
        if (!ensureMainThread()) {
            return;
        }
        Activity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }

        // Same non-cancelable, single-exit pattern: closing always ends in onQuit.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.turing_sensor_ball_dialog_max_retry_title)
                .setMessage(R.string.turing_sensor_ball_dialog_max_retry_message)
                .setCancelable(false)
                .setPositiveButton(R.string.turing_sensor_ball_btn_close_verify, (d, which) -> {
                    d.dismiss();
                    notifyQuit();
                })
                .create();

        showDialog(dialog);
    }

    public void showNetworkFailureDialog() {
        if (!ensureMainThread()) {
            return;
        }
        Activity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }

        // Non-cancelable with two exits: the negative button reports onQuit and the positive
        // button reports onRetry, each after dismissing.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.turing_sensor_ball_dialog_network_title)
                .setMessage(R.string.turing_sensor_ball_dialog_network_message)
                .setCancelable(false)
                .setNegativeButton(R.string.turing_sensor_ball_btn_quit_verify, (d, which) -> {
                    d.dismiss();
                    notifyQuit();
                })
                .setPositiveButton(R.string.turing_sensor_ball_btn_retry, (d, which) -> {
                    d.dismiss();
                    notifyRetry();
                })
                .create();

        showDialog(dialog);
    }

    public void showVerifyRejectedDialog(@Nullable String entryTitle, @Nullable String rejectTitle) {
        if (!ensureMainThread()) {
            return;
        }
        Activity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }

        // Each text falls back to its localized default when the argument is null or empty;
        // entryTitle "" with rejectTitle "X" gives the default title and the message "X".
        String title = !TextUtils.isEmpty(entryTitle)
                ? entryTitle
                : activity.getString(R.string.turing_sensor_ball_dialog_reject_title);
        String reject = !TextUtils.isEmpty(rejectTitle)
                ? rejectTitle
                : activity.getString(R.string.turing_sensor_ball_dialog_reject_message);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(reject)
                .setCancelable(false)
                .setNegativeButton(R.string.turing_sensor_ball_btn_close, (d, which) -> {
                    d.dismiss();
                    notifyQuit();
                })
                .setPositiveButton(R.string.turing_sensor_ball_btn_retry, (d, which) -> {
                    d.dismiss();
                    notifyRetry();
                })
                .create();

        showDialog(dialog);
    }

    /**
     * Errors from dismiss are swallowed and the reference is cleared regardless; a second call
     * finds null and does nothing.
     */
    public void dismissActiveDialog() {
        if (!ensureMainThread()) {
            return;
        }
        if (mActiveDialog != null) {
            try {
                mActiveDialog.dismiss();
            } catch (Throwable ignore) {
            }
            mActiveDialog = null;
        }
    }

    public void destroy() {
        // Only the main thread may touch the dialog; from another thread this call drops the
        // reference without dismissing the dialog.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissActiveDialog();
        } else {
            mActiveDialog = null;
        }
    }

    /**
     * The first dialog wins: if one is already showing, the new one is discarded unshown and its
     * buttons never fire.
     */
    private void showDialog(@NonNull AlertDialog dialog) {
        if (hasActiveDialog()) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        // Clears tracking for every kind of dismissal, whether from button handlers or from
        // dismissActiveDialog.
        dialog.setOnDismissListener(d -> mActiveDialog = null);
        mActiveDialog = dialog;
        dialog.show();
    }

    /**
     * Does nothing if the listener has already been collected.
     */
    private void notifyQuit() {
        SensorBallContracts.DialogActionListener listener = mListenerRef.get();
        if (listener != null) {
            listener.onQuit();
        }
    }

    private void notifyRetry() {
        SensorBallContracts.DialogActionListener listener = mListenerRef.get();
        if (listener != null) {
            listener.onRetry();
        }
    }

    /**
     * Off the main thread this logs and returns false, and callers return immediately, so such
     * requests are dropped rather than posted to the main thread.
     */
    private boolean ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.i(TAG, "ignore dialog operation from non-main thread");
            return false;
        }
        return true;
    }
}
