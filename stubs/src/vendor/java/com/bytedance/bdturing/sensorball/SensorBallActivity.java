// Stand-in for the verification SDK's sensor ball screen (com.bytedance.bdturing.sensorball.SensorBallActivity),
// written from its callers: SensorBallService starts it with the request's log id, and the screen joins the pieces
// the tree holds. It reads its session, asks the server for the track (SensorBallApi.requestConfig), shows it through
// the UI renderer, rolls the ball by the device's tilt while the round loop runs (each frame moves it by gravity times
// the config's movement gain, kept on the track), and when the ball reaches the end submits the sensor samples
// (SensorBallSubmitController). The dialogs come from SensorBallDialogManager. The result goes back through
// SensorBallService.onResult once: 0 when the server accepts, 1 on a final failure, 2 when the user closes the screen.
package com.bytedance.bdturing.sensorball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.bytedance.bdturing.BdTuring;
import com.bytedance.bdturing.BdTuringConfig;
import com.bytedance.bdturing.R;
import com.bytedance.bdturing.livedetect.net.CommonResponse;

import org.json.JSONObject;

public class SensorBallActivity extends Activity implements SensorBallContracts.UserActionListener,
        SensorBallContracts.DialogActionListener, SensorBallContracts.RoundLoopCallback,
        SensorBallContracts.SubmitCallback {

    static final int CODE_SUCCESS = 0;
    static final int CODE_FAILED = 1;
    static final int CODE_CLOSED = 2;

    private final SensorBallStateMachine mState = new SensorBallStateMachine();
    private final SensorBallSubmitController mSubmit = new SensorBallSubmitController();
    private final double[] mGravity = new double[2];
    private SensorBallSession mSession;
    private SensorBallUiRenderer mRenderer;
    private SensorBallDialogManager mDialogs;
    private SensorBallCollector mCollector;
    private SensorBallLoopController mLoop;
    private double mBallX;
    private double mBallY;
    private long mRoundStartMs;

    public static void start(Context context, @Nullable String logId) {
        Intent intent = new Intent(context, SensorBallActivity.class);
        intent.putExtra("log_id", logId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turing_sensor_ball_activity);
        mSession = SensorBallSession.from(getIntent());
        mRenderer = new SensorBallUiRenderer(this, this);
        mDialogs = new SensorBallDialogManager(this, this);
        mCollector = new SensorBallCollector(getApplicationContext());
        mLoop = new SensorBallLoopController(this);
        mRenderer.bindViews();
        requestConfig();
    }

    private void requestConfig() {
        mState.transitionTo(SensorBallStateMachine.State.LOADING);
        mRenderer.showInitialRequestLoading();
        SensorBallApi.requestConfig(mSession.subtype(), mSession.detail(),
                (success, response, reason, salt, ticket, configJson) -> runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    if (!success) {
                        mState.transitionTo(SensorBallStateMachine.State.FAILED_RETRYABLE);
                        if ("config_invalid".equals(reason)) {
                            mRenderer.showConfigInvalid();
                            mDialogs.showInvalidTrackConfigAlert(reason);
                        } else {
                            mRenderer.showRequestFailed();
                            mDialogs.showNetworkFailureDialog();
                        }
                        return;
                    }
                    SensorBallConfig config = SensorBallConfig.fromJson(configJson);
                    mSession.updateConfig(salt, ticket, config);
                    if (!mRenderer.hasValidTrackConfiguration(config)) {
                        mState.transitionTo(SensorBallStateMachine.State.FAILED_FINAL);
                        mRenderer.showConfigInvalid();
                        mDialogs.showInvalidTrackConfigAlert(null);
                        return;
                    }
                    mState.transitionTo(SensorBallStateMachine.State.READY);
                    double[] startPoint = config.getNormalizedPoints().get(0);
                    mBallX = startPoint[0];
                    mBallY = startPoint[1];
                    mRenderer.showConfigReady(config, mBallX, mBallY);
                }));
    }

    @Override
    public void onStartClicked() {
        SensorBallConfig config = mSession.config();
        if (config == null || mState.isRunning() || mState.isSubmitting()) {
            return;
        }
        double[] startPoint = config.getNormalizedPoints().get(0);
        mBallX = startPoint[0];
        mBallY = startPoint[1];
        mRenderer.resetBall(mBallX, mBallY);
        mCollector.reset();
        mCollector.setTrackSize(mRenderer.getTrackWidthDp(), mRenderer.getTrackHeightDp());
        mCollector.setCurrentNormalizedPoint(mBallX, mBallY);
        mCollector.start();
        mState.transitionTo(SensorBallStateMachine.State.RUNNING);
        mRoundStartMs = SystemClock.uptimeMillis();
        mRenderer.showRunning();
        mLoop.start();
    }

    @Override
    public void onFrame() {
        SensorBallConfig config = mSession.config();
        if (config == null || !mState.isRunning()) {
            return;
        }
        mCollector.readGravityOrAcceleration(mGravity);
        // Tilting the device's right edge down gives a negative x reading; its bottom edge down a positive y.
        double[] next = mRenderer.clampNormalizedPoint(mBallX - mGravity[0] * config.getMovementGain(),
                mBallY + mGravity[1] * config.getMovementGain(), mBallX, mBallY);
        mBallX = next[0];
        mBallY = next[1];
        mCollector.setCurrentNormalizedPoint(mBallX, mBallY);
        mRenderer.updateBall(mBallX, mBallY);
    }

    @Override
    public void onCheck() {
        mRenderer.postToTrackContainer(this::checkRound);
    }

    private void checkRound() {
        SensorBallConfig config = mSession.config();
        if (config == null || !mState.isRunning()) {
            return;
        }
        if (mRenderer.hasReachedDestination(mBallX, mBallY)) {
            endRound();
            mState.transitionTo(SensorBallStateMachine.State.SUBMITTING);
            mState.resetSubmitRetryCount();
            mRenderer.showSubmitting();
            mSubmit.submit(mCollector, mSession.subtype(), mSession.detail(), mSession.ticket(), mSession.salt(),
                    mSession.trackingRequest(), this);
        } else if (SystemClock.uptimeMillis() - mRoundStartMs >= config.getSingleRetryTimeoutMs()) {
            endRound();
            failRound(null);
        }
    }

    private void endRound() {
        mLoop.stop();
        mCollector.stop();
    }

    private void failRound(@Nullable String message) {
        SensorBallConfig config = mSession.config();
        if (config == null || mState.increaseRetryCount() > config.getMaxRetries()) {
            mState.transitionTo(SensorBallStateMachine.State.FAILED_FINAL);
            mRenderer.showFinalFailure(mState.canShowFeedback());
            mDialogs.showMaxRetryFailureDialog();
            return;
        }
        mState.transitionTo(SensorBallStateMachine.State.FAILED_RETRYABLE);
        mRenderer.showRetryableFailure(message != null ? message : getString(R.string.turing_sensor_ball_status_failed),
                mState.canShowFeedback());
    }

    @Override
    public void onSubmitSuccess(@Nullable CommonResponse commonResponse) {
        mState.transitionTo(SensorBallStateMachine.State.SUCCESS);
        mRenderer.setVerifyResultLoadingGone();
        finishWith(CODE_SUCCESS, commonResponse != null ? commonResponse.data : null);
    }

    @Override
    public void onSubmitFailed(@Nullable CommonResponse commonResponse, @Nullable String payloadMode, boolean retryable) {
        SensorBallConfig config = mSession.config();
        if (retryable && config != null && mState.increaseSubmitRetryCount() <= config.getMaxSubmitRetries()) {
            mSubmit.retryLast(mSession.subtype(), mSession.detail(), mSession.trackingRequest(), this);
            return;
        }
        mRenderer.setVerifyResultLoadingGone();
        if (retryable) {
            mState.transitionTo(SensorBallStateMachine.State.FAILED_RETRYABLE);
            mRenderer.showRequestFailed();
            mDialogs.showNetworkFailureDialog();
            return;
        }
        mState.transitionTo(SensorBallStateMachine.State.FAILED_RETRYABLE);
        mRenderer.showRejectStatus(mState.canShowFeedback());
        mDialogs.showVerifyRejectedDialog(null, commonResponse != null ? commonResponse.message : null);
    }

    @Override
    public void onSubmitEncryptFailed() {
        mState.transitionTo(SensorBallStateMachine.State.FAILED_FINAL);
        mRenderer.showFinalFailure(false);
        finishWith(CODE_FAILED, null);
    }

    @Override
    public void onFeedbackClicked() {
        if (mState.canShowFeedback()) {
            mDialogs.showFeedbackDialog();
        }
    }

    @Override
    public void onFeedbackSubmit(@Nullable String content) {
        mState.markFeedbackInFlight(true);
        JSONObject feedback = new JSONObject();
        try {
            feedback.put("content", content == null ? "" : content);
        } catch (Exception ignore) {
        }
        SensorBallApi.submitFeedback(mSession.subtype(), mSession.detail(), mSession.ticket(), feedback,
                (success, response, reason) -> runOnUiThread(() -> {
                    if (success) {
                        mState.markFeedbackSubmitted();
                        mRenderer.onFeedbackSubmitted();
                    } else {
                        mState.markFeedbackInFlight(false);
                    }
                }));
    }

    @Override
    public void onCloseClicked() {
        finishWith(CODE_CLOSED, null);
    }

    @Override
    public void onRetry() {
        if (mSession.config() == null) {
            requestConfig();
        } else if (mState.getState() == SensorBallStateMachine.State.FAILED_RETRYABLE) {
            onStartClicked();
        }
    }

    @Override
    public void onQuit() {
        finishWith(mState.getState() == SensorBallStateMachine.State.FAILED_FINAL ? CODE_FAILED : CODE_CLOSED, null);
    }

    @Override
    public void onBackPressed() {
        if (!mState.isSubmitting()) {
            finishWith(CODE_CLOSED, null);
        }
    }

    private void finishWith(int code, @Nullable JSONObject data) {
        if (mState.markCompleteIfNeeded()) {
            SensorBallService.getInstance().onResult(code, data);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // A screen that goes away without an answer (the system finishing it) counts as closed.
        if (mState.markCompleteIfNeeded()) {
            SensorBallService.getInstance().onResult(CODE_CLOSED, null);
        }
        mLoop.release();
        mSubmit.release();
        mCollector.release();
        mDialogs.destroy();
        mRenderer.destroy();
        super.onDestroy();
    }
}
