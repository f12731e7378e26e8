/*
 * Tracks the phase of one sensor-ball verification together with retry counters and one-shot
 * flags, and every method synchronizes on the instance so callers on any thread see one consistent
 * value. Transitions are not validated: any state may follow any other, and a change is only
 * logged. The flags guard actions that must happen once, such as the completion callback and
 * feedback submission, and a pending background failure that is read and cleared in one step.
 */
package com.bytedance.bdturing.sensorball;

import com.bytedance.bdturing.LogUtil;

final class SensorBallStateMachine {
    public enum State {
        IDLE,
        LOADING,
        READY,
        RUNNING,
        SUBMITTING,
        SUCCESS,
        FAILED_RETRYABLE,
        FAILED_FINAL
    }

    private static final String TAG = "SensorBallStateMachine";
    private State mState = State.IDLE;
    private int mRetryCount = 0;
    private int mSubmitRetryCount = 0;
    private boolean mFrozen = false;
    private boolean mFeedbackSubmitted = false;
    private boolean mFeedbackSubmitInFlight = false;
    private boolean mDidCompleteCallback = false;
    private boolean mPendingBackgroundFailure = false;

    public synchronized State getState() {
        return mState;
    }

    public synchronized boolean isRunning() {
        return mState == State.RUNNING;
    }

    public synchronized boolean isSubmitting() {
        return mState == State.SUBMITTING;
    }

    public synchronized boolean isFrozen() {
        return mFrozen;
    }

    public synchronized void setFrozen(boolean frozen) {
        mFrozen = frozen;
    }

    public synchronized void transitionTo(State state) {
        // A repeated transition to the current state is accepted silently without a log line.
        if (mState != state) {
            LogUtil.i(TAG, "state transition: " + mState + " -> " + state);
        }
        mState = state;
    }

    public synchronized int getRetryCount() {
        return mRetryCount;
    }

    public synchronized int increaseRetryCount() {
        // Returns the incremented value, so the first retry returns 1.
        return ++mRetryCount;
    }

    public synchronized int increaseSubmitRetryCount() {
        return ++mSubmitRetryCount;
    }

    /**
     * Only the submit counter is reset; the general retry counter keeps its value.
     */
    public synchronized void resetSubmitRetryCount() {
        mSubmitRetryCount = 0;
    }

    /**
     * Check and set happen under one lock, so when two threads race, exactly one gets true and
     * runs the completion callback.
     */
    public boolean markCompleteIfNeeded() {
        synchronized (this) {
            if (!mDidCompleteCallback) {
                mDidCompleteCallback = true;
                return true;
            }
            return false;
        }
    }

    public synchronized boolean hasCompleted() {
        return mDidCompleteCallback;
    }

    public synchronized void setPendingBackgroundFailure(boolean pending) {
        mPendingBackgroundFailure = pending;
    }

    /**
     * Read-and-clear: a second call right after a true result returns false until the flag is set
     * again.
     */
    public synchronized boolean consumePendingBackgroundFailure() {
        boolean pending = mPendingBackgroundFailure;
        mPendingBackgroundFailure = false;
        return pending;
    }

    /**
     * Feedback is offered only when none has been submitted and none is in flight.
     */
    public synchronized boolean canShowFeedback() {
        return !mFeedbackSubmitted && !mFeedbackSubmitInFlight;
    }

    public synchronized boolean isFeedbackSubmitted() {
        return mFeedbackSubmitted;
    }

    public synchronized boolean isFeedbackSubmitInFlight() {
        return mFeedbackSubmitInFlight;
    }

    public synchronized void markFeedbackInFlight(boolean inFlight) {
        mFeedbackSubmitInFlight = inFlight;
    }

    /**
     * Submission ends the in-flight phase, so canShowFeedback() stays false afterwards.
     */
    public synchronized void markFeedbackSubmitted() {
        mFeedbackSubmitted = true;
        mFeedbackSubmitInFlight = false;
    }
}
