/*
 * Sends the collected sensor payload for verification and delivers exactly one outcome per attempt
 * on the main looper. submit builds and AES-encrypts the payload on TuringThreadPool, caches the
 * ticket and ciphertext, then calls SensorBallApi.verify. retryLast resends the cached ciphertext.
 * Each attempt takes a new generation number and arms a 15 s timeout. Whichever of timeout, verify
 * result or encrypt failure reaches the main thread first bumps the generation and clears the
 * handler, so the others are dropped. release invalidates the current attempt and empties the
 * cache.
 */
package com.bytedance.bdturing.sensorball;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bdturing.EventReport;
import com.bytedance.bdturing.cache.TuringThreadPool;
import com.bytedance.bdturing.livedetect.net.CommonResponse;
import com.bytedance.bdturing.utils.EnCryptUtil;
import com.bytedance.bdturing.verify.request.AbstractRequest;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

final class SensorBallSubmitController {
    /**
     * 15 * 1000 = 15000 ms before an unanswered attempt is reported as a retryable
     * "submit_timeout" failure.
     */
    private static final long SUBMIT_TIMEOUT_MS = 15 * 1000L;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean mReleased = new AtomicBoolean(false);
    /**
     * Attempt counter; any queued work whose captured generation no longer matches is ignored.
     */
    private final AtomicInteger mGeneration = new AtomicInteger(0);
    /**
     * Ticket and ciphertext of the last encrypted submit, read and written under this object's
     * monitor together with release().
     */
    @Nullable
    private String mLastTicket;
    @Nullable
    private String mLastEncryptedPayload;

    public void submit(@NonNull SensorBallCollector collector,
                       @NonNull String appId,
                       @NonNull String bid,
                       @Nullable String ticket,
                       @Nullable String salt,
                       @Nullable AbstractRequest request,
                       @NonNull SensorBallContracts.SubmitCallback callback) {
        // A new attempt after release() must clear the flag, or every step below would be dropped.
        mReleased.set(false);
        // Example: the counter is 3, so this attempt becomes 4, and a late result still tagged 3
        // then fails shouldDrop.
        final int generation = mGeneration.incrementAndGet();
        // Weak references keep queued work from holding the collector or callback alive; if either
        // is collected, the attempt ends without a callback.
        WeakReference<SensorBallCollector> collectorRef = new WeakReference<>(collector);
        WeakReference<SensorBallContracts.SubmitCallback> callbackRef = new WeakReference<>(callback);
        mMainHandler.postDelayed(() -> {
            if (shouldDrop(generation)) {
                return;
            }
            EventReport.sensorBallError("submit_timeout", "verify submit callback timeout", request);
            postVerifyResult(callbackRef, generation, false, null, "submit_timeout", true);
        }, SUBMIT_TIMEOUT_MS);

        try {
            TuringThreadPool.getInstance().execute(() -> {
                try {
                    SensorBallCollector active = collectorRef.get();
                    if (active == null || shouldDrop(generation)) {
                        // Only a collected collector is reported; a stale generation returns
                        // silently because a newer attempt owns the outcome.
                        if (active == null) {
                            EventReport.sensorBallError("submit_collector_released", "collector weak ref is null", request);
                        }
                        return;
                    }
                    JSONObject raw = active.buildVerifyPayload();
                    // An empty salt yields "" on purpose, so it takes the same encrypt_failed path
                    // as an encryption that returns empty.
                    String encrypted = TextUtils.isEmpty(salt) ? "" : EnCryptUtil.aesEncrypt(raw.toString(), salt);
                    // Building and encrypting the payload can take time, so the generation is
                    // checked again before anything is reported or cached.
                    if (shouldDrop(generation)) {
                        return;
                    }
                    if (TextUtils.isEmpty(encrypted)) {
                        EventReport.sensorBallError("encrypt_failed", "aesEncrypt returns empty", request);
                        postEncryptFailed(callbackRef, generation);
                        return;
                    }
                    // Holding the monitor that release() also takes stops a concurrent release
                    // from clearing the cache between this check and the writes.
                    synchronized (SensorBallSubmitController.this) {
                        if (shouldDrop(generation)) {
                            return;
                        }
                        mLastTicket = ticket;
                        mLastEncryptedPayload = encrypted;
                    }
                    SensorBallApi.verify(appId, bid, ticket, encrypted, (success, response, message, retryable) ->
                            postVerifyResult(callbackRef, generation, success, response, message, retryable));
                } catch (Throwable e) {
                    EventReport.sensorBallError("submit_exception", e.getClass().getSimpleName() + ":" + e.getMessage(), request);
                    postEncryptFailed(callbackRef, generation);
                }
            });
        } catch (Throwable e) {
            EventReport.sensorBallError("submit_enqueue_failed", e.getClass().getSimpleName() + ":" + e.getMessage(), request);
            postEncryptFailed(callbackRef, generation);
        }
    }

    public void retryLast(@NonNull String appId,
                          @NonNull String bid,
                          @Nullable AbstractRequest request,
                          @NonNull SensorBallContracts.SubmitCallback callback) {
        final String payload;
        final String ticket;
        synchronized (this) {
            payload = mLastEncryptedPayload;
            ticket = mLastTicket;
        }
        // With no cached ciphertext the callback runs at once on the calling thread, without a new
        // generation or a timeout.
        if (TextUtils.isEmpty(payload)) {
            EventReport.sensorBallError("submit_retry_payload_missing", "encrypted payload is empty", request);
            callback.onSubmitEncryptFailed();
            return;
        }
        // Same attempt setup as submit: new generation, and a timeout posted before the network
        // call.
        mReleased.set(false);
        final int generation = mGeneration.incrementAndGet();
        WeakReference<SensorBallContracts.SubmitCallback> callbackRef = new WeakReference<>(callback);
        mMainHandler.postDelayed(() -> {
            if (shouldDrop(generation)) {
                return;
            }
            EventReport.sensorBallError("submit_timeout", "verify submit callback timeout", request);
            postVerifyResult(callbackRef, generation, false, null, "submit_timeout", true);
        }, SUBMIT_TIMEOUT_MS);
        // retry不重新加密，复用上次的密文
        SensorBallApi.verify(appId, bid, ticket, payload, (success, response, message, retryable) ->
                postVerifyResult(callbackRef, generation, success, response, message, retryable));
    }

    /**
     * Bumping the generation invalidates the running attempt, and clearing the handler cancels its
     * timeout and any queued result.
     */
    public synchronized void release() {
        mReleased.set(true);
        mGeneration.incrementAndGet();
        mLastTicket = null;
        mLastEncryptedPayload = null;
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * True after release() or once a newer attempt or a delivered outcome has moved the generation
     * on.
     */
    private boolean shouldDrop(int generation) {
        return mReleased.get() || generation != mGeneration.get();
    }

    private void postEncryptFailed(WeakReference<SensorBallContracts.SubmitCallback> callbackRef, int generation) {
        mMainHandler.post(() -> {
            if (shouldDrop(generation)) {
                return;
            }
            // The first outcome to arrive claims the attempt: the bump makes later results drop,
            // and the removal cancels the pending timeout.
            mGeneration.incrementAndGet();
            mMainHandler.removeCallbacksAndMessages(null);
            SensorBallContracts.SubmitCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onSubmitEncryptFailed();
            }
        });
    }

    private void postVerifyResult(WeakReference<SensorBallContracts.SubmitCallback> callbackRef,
                                  int generation,
                                  boolean success,
                                  @Nullable CommonResponse response,
                                  @Nullable String msg,
                                  boolean retryable) {
        mMainHandler.post(() -> {
            if (shouldDrop(generation)) {
                return;
            }
            // Same claim as for encrypt failure, so a success after the timeout has fired, or a
            // timeout after a success, is never delivered.
            mGeneration.incrementAndGet();
            mMainHandler.removeCallbacksAndMessages(null);
            SensorBallContracts.SubmitCallback callback = callbackRef.get();
            // The attempt is already consumed, so a collected callback simply loses this outcome.
            if (callback == null) {
                return;
            }
            if (success) {
                callback.onSubmitSuccess(response);
            } else {
                callback.onSubmitFailed(response, msg, retryable);
            }
        });
    }
}
