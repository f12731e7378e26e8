package com.bytedance.bdturing.sensorball;

import androidx.annotation.Nullable;

import com.bytedance.bdturing.livedetect.net.CommonResponse;

/**
 * Callback interfaces for the sensor-ball verification flow.
 */
interface SensorBallContracts {

    /**
     * Listener for user button actions.
     */
    interface UserActionListener {
        void onStartClicked();

        void onFeedbackClicked();

        void onCloseClicked();
    }

    /**
     * Listener for actions taken in the tip dialog.
     */
    interface DialogActionListener {
        void onRetry();

        void onQuit();

        /**
         * Submit user feedback.
         * @param content user input text; may be null.
         */
        void onFeedbackSubmit(@Nullable String content);
    }

    interface RoundLoopCallback {
        void onFrame();
        void onCheck();
    }

    /**
     * Outcome of a verification submit. The response may be null on both paths.
     */
    interface SubmitCallback {
        void onSubmitSuccess(@Nullable CommonResponse commonResponse);

        /**
         * payloadMode may be null. retryable is passed alongside the failure.
         */
        void onSubmitFailed(@Nullable CommonResponse commonResponse, @Nullable String payloadMode, boolean retryable);

        void onSubmitEncryptFailed();
    }
}
