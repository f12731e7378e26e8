/*
 * Gathers motion-sensor readings and turns them into a bounded, timestamped sample stream for the
 * sensor-ball check. Sensor callbacks arrive on the background HandlerThread and overwrite the
 * latest value for each key in one shared JSON map. A message re-posts itself 50 ms after each run
 * and copies that map, plus the wall-clock time and the last normalized ball point, into the
 * buffer until a byte budget runs out. start and performAvailabilityCheck both reset the buffer,
 * register the sensor set picked by the fallback flag and arm the tick. The check also arms a
 * one-shot timeout that stops collection, grades the samples with analyzeAvailability and reports
 * on the main thread. All mutable fields except the pending timeout are guarded by mStateLock.
 */
package com.bytedance.bdturing.sensorball;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bdturing.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects sensor samples into an in-memory buffer for the sensor-ball verifier.
 *
 * <p>Lifecycle:
 * <ol>
 *     <li>Construct with a {@link Context} and an optional buffer budget.</li>
 *     <li>Call {@link #start()} to subscribe to sensors and start sampling on the
 *         background HandlerThread.</li>
 *     <li>Call {@link #setCurrentNormalizedPoint(double, double)} whenever the
 *         ball moves, to tag samples with the current position.</li>
 *     <li>Each sample tick (every 50 ms / 20 Hz) snapshots the latest sensor
 *         values plus (normX, normY) and appends to the buffer.</li>
 *     <li>When buffer budget is exhausted, sampling stops automatically —
 *         {@link #isBufferOverflowed()} returns true.</li>
 *     <li>Call {@link #stop()} to end collection.</li>
 * </ol>
 *
 * <p>Sensor strategy:
 * <ul>
 *     <li>If Gravity + Gyroscope are available: use Gravity and Gyroscope.
 *         TYPE_LINEAR_ACCELERATION (like iOS <b>userAcceleration</b>, gravity
 *         removed) and TYPE_ROTATION_VECTOR (like iOS <b>attitude</b>) are
 *         also registered when available.</li>
 *     <li>Otherwise fallback to Accelerometer + Gyroscope.</li>
 * </ul>
 *
 * <p>Axis convention: gravity and acceleration values are negated on all three
 * device-frame axes and divided by {@link SensorManager#STANDARD_GRAVITY}, so
 * they are reported in units of g in an iOS (Core Motion)-like frame.
 *
 * <p>This class is thread-safe: the sensor callbacks run on the handler thread
 * while UI callers push normalized coordinates via the setter.
 */
public class SensorBallCollector implements SensorEventListener {
    private static final String TAG = "SensorBallCollector";
    private static final int MSG_SAMPLE = 1;
    /**
     * Delay from the handling of one tick to the next, since each tick is re-sent as a delayed
     * message; the real period is this plus the handling time.
     */
    private static final long SAMPLE_INTERVAL_MS = 50; // 20 Hz
    /**
     * Used by performAvailabilityCheck when the caller passes a timeout of zero or less.
     */
    private static final long DEFAULT_PRECHECK_TIMEOUT_MS = 500;
    /**
     * Also used when the constructor gets a non-positive size; 100 KB at the flat 128-byte
     * estimate in onTick allows 800 samples, about 40 seconds at 20 Hz.
     */
    private static final int DEFAULT_BUFFER_KB = 100;

    private static final double STANDARD_GRAVITY = SensorManager.STANDARD_GRAVITY;
    /**
     * Applied to the gravity, accelerometer and linear-acceleration axes only; gyroscope and
     * rotation-vector values keep the platform sign.
     */
    private static final double SENSOR_TO_IOS_SIGN = -1.0;

    /**
     * Value of the payload's sensor_mode field, chosen by mUsingFallback.
     */
    public static final String SENSOR_MODE_DEVICE_MOTION = "device_motion";
    public static final String SENSOR_MODE_FALLBACK = "accelerometer_gyro_fallback";

    /**
     * missing_capability comes straight from performAvailabilityCheck; the other three reasons
     * come from analyzeAvailability.
     */
    public static final String FAILURE_MISSING_CAPABILITY = "missing_capability";
    public static final String FAILURE_NO_DYNAMIC_SAMPLES = "no_dynamic_samples";
    public static final String FAILURE_ALL_ZERO = "all_zero_samples";
    public static final String FAILURE_CONSTANT_SAMPLES = "constant_samples";
    /**
     * Bound to the main looper at class load, so every AvailabilityCallback result is delivered on
     * the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * passed is true exactly when failureReason is null, and samples is the snapshot that was
     * graded; it is an empty list when capability is missing.
     */
    public interface AvailabilityCallback {
        void onResult(boolean passed, @Nullable String failureReason, @NonNull List<JSONObject> samples);
    }

    private final Context mAppContext;
    private final SensorManager mSensorManager;
    @Nullable
    private final Sensor mGravitySensor;
    @Nullable
    private final Sensor mGyroSensor;
    // iOS Core Motion parity sensors (optional).
    @Nullable
    private final Sensor mLinearAccSensor;      // ~ iOS userAcceleration (gravity removed)
    @Nullable
    private final Sensor mRotationVectorSensor; // ~ iOS attitude (absolute orientation)
    @Nullable
    private final Sensor mAccelerometerSensor;

    /**
     * Gravity plus gyroscope present; because it is final, the sensor mode is the same for every
     * session of one instance.
     */
    private final boolean mDeviceMotionAvailable;
    /**
     * Accelerometer plus gyroscope present; read only through hasSensorCapability.
     */
    private final boolean mFallbackAvailable;

    /**
     * Compared against the estimated byte count, not against the real size of the JSON samples.
     */
    private final int mMaxBufferBytes;
    /**
     * Sensor callbacks and ticks run on the ticker thread while setters, getters and payload
     * building run on caller threads, so every shared field below is read and written under this
     * lock.
     */
    private final Object mStateLock = new Object();
    private final List<JSONObject> mBuffer = new ArrayList<>();
    /**
     * Grows by 128 on every tick, including the one that overflows, so after overflow it is one
     * sample past the budget.
     */
    private int mEstimatedBufferBytes = 0;

    private final HandlerThread mTickerThread;
    private final Handler mTickerHandler;

    /**
     * Holds the last value per key; keys are never removed, so a new session starts with the
     * readings left from the previous one until each sensor reports again.
     */
    private final JSONObject mLatestReadings = new JSONObject();

    /**
     * Non-null only while an availability check is outstanding; cleared by stop, by the runnable
     * itself, or when an overflow runs it early.
     */
    @Nullable
    private Runnable mPrecheckTimeoutRunnable;

    /**
     * Set by start or a precheck and cleared by stop, the precheck timeout or an overflow; the
     * tick handler re-posts only while it is true.
     */
    private boolean mCollecting = false;
    private boolean mBufferOverflowed = false;
    /**
     * Recomputed from mDeviceMotionAvailable at each start or precheck, and read by
     * registerSensorsLocked and buildVerifyPayload.
     */
    private boolean mUsingFallback = false;

    /**
     * Centre of the track until the caller reports a point; copied into every sample as norm_x and
     * norm_y.
     */
    private double mCurrentNormX = 0.5;
    private double mCurrentNormY = 0.5;
    /**
     * Stays zero until setTrackSize is called and is reported as-is in the payload.
     */
    private int mTrackWidthPx = 0;
    private int mTrackHeightPx = 0;

    public SensorBallCollector(@NonNull Context context) {
        this(context, DEFAULT_BUFFER_KB);
    }

    public SensorBallCollector(@NonNull Context context, int maxBufferKb) {
        // Keeping only the application context stops the collector from holding on to an Activity.
        mAppContext = context.getApplicationContext();
        mSensorManager = (SensorManager) mAppContext.getSystemService(Context.SENSOR_SERVICE);
        // Each lookup yields null when the sensor service is missing, so later code tests every
        // sensor before using it.
        mGravitySensor = mSensorManager != null
                ? mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
                : null;
        mGyroSensor = mSensorManager != null
                ? mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
                : null;
        mLinearAccSensor = mSensorManager != null
                ? mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
                : null;
        mRotationVectorSensor = mSensorManager != null
                ? mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
                : null;
        mAccelerometerSensor = mSensorManager != null
                ? mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                : null;
        mDeviceMotionAvailable = mGravitySensor != null && mGyroSensor != null;
        mFallbackAvailable = mAccelerometerSensor != null && mGyroSensor != null;
        // Example: maxBufferKb of 0 or -5 falls back to 100 KB, giving 102400 bytes; 50 gives
        // 51200.
        mMaxBufferBytes = (maxBufferKb > 0 ? maxBufferKb : DEFAULT_BUFFER_KB) * 1024;

        // The thread runs from construction until release. Ticks, sensor callbacks and the
        // precheck timeout all run on its looper, so they never overlap one another.
        mTickerThread = new HandlerThread("turing-sensor-ball");
        mTickerThread.start();
        // The callback returns true for every message, so Handler.handleMessage is never reached.
        mTickerHandler = new Handler(mTickerThread.getLooper(), msg -> {
            if (msg.what == MSG_SAMPLE) {
                onTick();
                synchronized (mStateLock) {
                    // Checked after onTick, so a stop or an overflow inside onTick ends the loop
                    // without scheduling another tick.
                    if (mCollecting) {
                        Handler h = msg.getTarget();
                        h.sendMessageDelayed(h.obtainMessage(MSG_SAMPLE), SAMPLE_INTERVAL_MS);
                    }
                }
            }
            return true;
        });
    }

    /**
     * @return true if device-motion or accelerometer/gyro fallback sensing is
     *         available on this device.
     */
    public boolean hasSensorCapability() {
        // Either sensor set is enough; start and performAvailabilityCheck refuse to run when both
        // are absent.
        return mDeviceMotionAvailable || mFallbackAvailable;
    }

    public boolean isCollecting() {
        synchronized (mStateLock) {
            return mCollecting;
        }
    }

    public boolean isBufferOverflowed() {
        synchronized (mStateLock) {
            return mBufferOverflowed;
        }
    }

    public boolean isUsingFallback() {
        synchronized (mStateLock) {
            return mUsingFallback;
        }
    }

    /**
     * Set the track size in pixels reported in the verify payload.
     */
    public void setTrackSize(int widthPx, int heightPx) {
        synchronized (mStateLock) {
            mTrackWidthPx = widthPx;
            mTrackHeightPx = heightPx;
        }
    }

    /**
     * Inform the collector of the current ball position so samples get tagged
     * with their normalized coordinates.
     */
    public void setCurrentNormalizedPoint(double normX, double normY) {
        synchronized (mStateLock) {
            mCurrentNormX = normX;
            mCurrentNormY = normY;
        }
    }

    /**
     * Copies key by key under the lock, so the caller gets a top-level map that later sensor
     * events cannot change. A copy error is swallowed, and whatever was copied so far is returned.
     */
    @NonNull
    public JSONObject latestReadingsCopy() {
        synchronized (mStateLock) {
            JSONObject out = new JSONObject();
            try {
                Iterator<?> keys = mLatestReadings.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    out.put(key, mLatestReadings.opt(key));
                }
            } catch (Exception ignored) {
            }
            return out;
        }
    }

    /**
     * Writes the x and y tilt into out[0] and out[1], taking gravity_* when present and acc_*
     * otherwise, so it works in both modes. A missing axis becomes 0.0, and an array shorter than
     * two is left untouched.
     */
    public void readGravityOrAcceleration(@NonNull double[] out) {
        if (out.length < 2) {
            return;
        }
        synchronized (mStateLock) {
            double ax = mLatestReadings.optDouble("gravity_x", Double.NaN);
            double ay = mLatestReadings.optDouble("gravity_y", Double.NaN);
            // optDouble returns the NaN default when the key is absent, and that NaN triggers the
            // accelerometer fallback separately for each axis.
            if (Double.isNaN(ax)) {
                ax = mLatestReadings.optDouble("acc_x", 0.0);
            }
            if (Double.isNaN(ay)) {
                ay = mLatestReadings.optDouble("acc_y", 0.0);
            }
            out[0] = ax;
            out[1] = ay;
        }
    }

    /**
     * Begin collecting samples. If no usable sensors are available, this call
     * is a no-op — callers should gate on {@link #hasSensorCapability()}.
     */
    public void start() {
        synchronized (mStateLock) {
            // A second start while collecting is ignored and keeps the current buffer and tick
            // chain.
            if (mCollecting) {
                return;
            }
            if (!hasSensorCapability()) {
                LogUtil.i(TAG, "start failed: missing capability");
                return;
            }
            mBuffer.clear();
            mEstimatedBufferBytes = 0;
            mBufferOverflowed = false;
            // Fallback is chosen only when gravity or gyroscope is missing; with all sensors
            // present, device motion is used.
            mUsingFallback = !mDeviceMotionAvailable;
            mCollecting = true;
        }
        // Runs after the flags are set under the lock, so registration sees the fallback choice
        // made just above.
        registerSensorsLocked();
        // Removing pending ticks first leaves a single self-rescheduling chain.
        mTickerHandler.removeMessages(MSG_SAMPLE);
        mTickerHandler.sendMessageDelayed(mTickerHandler.obtainMessage(MSG_SAMPLE), SAMPLE_INTERVAL_MS);
    }

    /**
     * Stop collecting samples. Safe to call multiple times.
     */
    public void stop() {
        synchronized (mStateLock) {
            // Clearing the flag first stops a tick that is running right now from re-posting
            // itself.
            mCollecting = false;
        }
        mTickerHandler.removeMessages(MSG_SAMPLE);
        // Cancels a pending availability check, whose callback then never fires.
        if (mPrecheckTimeoutRunnable != null) {
            mTickerHandler.removeCallbacks(mPrecheckTimeoutRunnable);
            mPrecheckTimeoutRunnable = null;
        }
        if (mSensorManager != null) {
            // One unregister call removes this listener from every sensor it was registered for.
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Drop any collected samples and reset state but keep the collector ready
     * for another {@link #start()}.
     */
    public void reset() {
        // stop runs first, so no tick can add to the buffer after it is cleared; latest readings,
        // track size and the normalized point are kept.
        stop();
        synchronized (mStateLock) {
            mBuffer.clear();
            mEstimatedBufferBytes = 0;
            mBufferOverflowed = false;
        }
    }

    /**
     * Release resources, including the background sampling thread.
     */
    public void release() {
        stop();
        // quitSafely lets messages that are already due finish and drops later ones, so ticks
        // posted after release are not delivered.
        mTickerThread.quitSafely();
    }

    /**
     * Snapshot the buffered samples. Each entry includes the last known sensor
     * values plus sample-time + normalized coordinate at tick time.
     */
    @NonNull
    public List<JSONObject> bufferedSamples() {
        synchronized (mStateLock) {
            // The list is a new one, but its JSONObject entries are the same objects held in the
            // buffer.
            return new ArrayList<>(mBuffer);
        }
    }

    /**
     * Build the payload carrying the captured sensor stream. The returned
     * object has shape
     * <pre>
     * {
     *   "samples": [ { ... }, ... ],
     *   "track_width_px": int,
     *   "track_height_px": int,
     *   "sensor_mode": "device_motion" | "accelerometer_gyro_fallback"
     * }
     * </pre>
     */
    @NonNull
    public JSONObject buildVerifyPayload() {
        JSONObject obj = new JSONObject();
        try {
            JSONArray samplesArr = new JSONArray();
            int bufferWidth;
            int bufferHeight;
            String sensorMode;
            // Width, height and mode are read in the same locked block as the samples, so the
            // payload is one consistent snapshot.
            synchronized (mStateLock) {
                for (JSONObject s : mBuffer) {
                    samplesArr.put(s);
                }
                bufferWidth = mTrackWidthPx;
                bufferHeight = mTrackHeightPx;
                sensorMode = mUsingFallback ? SENSOR_MODE_FALLBACK : SENSOR_MODE_DEVICE_MOTION;
            }
            obj.put("samples", samplesArr);
            obj.put("track_width_px", bufferWidth);
            obj.put("track_height_px", bufferHeight);
            obj.put("sensor_mode", sensorMode);
        } catch (Exception e) {
            // On an unexpected error the object is returned with whatever fields were already put.
            LogUtil.printException(e);
        }
        return obj;
    }

    /**
     * Runs a short trial collection and reports the grade asynchronously. It resets the buffer,
     * samples until timeoutMs (500 ms when non-positive), then snapshots and grades the buffer.
     * Unlike start, it does not return early when already collecting; it restarts the buffer and
     * the tick chain. With 500 ms and a 50 ms tick, about ten samples are taken.
     */
    public void performAvailabilityCheck(long timeoutMs, @NonNull AvailabilityCallback callback) {
        if (!hasSensorCapability()) {
            // Posted even on this early failure, so the caller always gets the result on the main
            // thread.
            postToMain(() -> callback.onResult(false, FAILURE_MISSING_CAPABILITY, new ArrayList<>()));
            return;
        }

        synchronized (mStateLock) {
            mBuffer.clear();
            mEstimatedBufferBytes = 0;
            mBufferOverflowed = false;
            mUsingFallback = !mDeviceMotionAvailable;
        }

        registerSensorsLocked();
        long timeout = timeoutMs > 0 ? timeoutMs : DEFAULT_PRECHECK_TIMEOUT_MS;
        mTickerHandler.removeMessages(MSG_SAMPLE);
        mTickerHandler.sendMessageDelayed(mTickerHandler.obtainMessage(MSG_SAMPLE), SAMPLE_INTERVAL_MS);
        synchronized (mStateLock) {
            mCollecting = true;
        }
        // A previous pending check is cancelled, so only the latest callback receives a result.
        if (mPrecheckTimeoutRunnable != null) {
            mTickerHandler.removeCallbacks(mPrecheckTimeoutRunnable);
        }

        // Runs on the ticker thread, either when the timeout fires or directly from onTick on
        // overflow. It halts sampling as stop does, then grades a copy of the buffer.
        mPrecheckTimeoutRunnable = () -> {
            synchronized (mStateLock) {
                mCollecting = false;
            }
            mTickerHandler.removeMessages(MSG_SAMPLE);
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }

            List<JSONObject> samples;
            synchronized (mStateLock) {
                samples = new ArrayList<>(mBuffer);
            }
            // Cleared before grading, so a later stop does not try to cancel a runnable that has
            // already run.
            mPrecheckTimeoutRunnable = null;

            String failureReason = analyzeAvailability(samples);
            postToMain(() -> callback.onResult(failureReason == null, failureReason, samples));
        };
        mTickerHandler.postDelayed(mPrecheckTimeoutRunnable, timeout);
    }

    private void postToMain(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    /**
     * Grades samples in order. An empty list gives no_dynamic_samples. If no sample has any of the
     * twelve motion keys above 0.0001 in magnitude, the result is all_zero_samples. If there are
     * two or more samples and every one matches the first within 0.0001 on each key, the result is
     * constant_samples. Otherwise null means pass. Missing keys read as 0, and the attitude keys
     * are ignored.
     */
    @Nullable
    public static String analyzeAvailability(@NonNull List<JSONObject> samples) {
        if (samples.isEmpty()) {
            return FAILURE_NO_DYNAMIC_SAMPLES;
        }

        JSONObject first = samples.get(0);
        boolean hasNonZero = false;
        boolean allSame = true;
        for (JSONObject s : samples) {
            if (Math.abs(s.optDouble("gravity_x", 0))  > 0.0001 ||
                Math.abs(s.optDouble("gravity_y", 0))  > 0.0001 ||
                Math.abs(s.optDouble("gravity_z", 0))  > 0.0001 ||
                Math.abs(s.optDouble("rotation_x", 0)) > 0.0001 ||
                Math.abs(s.optDouble("rotation_y", 0)) > 0.0001 ||
                Math.abs(s.optDouble("rotation_z", 0)) > 0.0001 ||
                Math.abs(s.optDouble("acc_x", 0))      > 0.0001 ||
                Math.abs(s.optDouble("acc_y", 0))      > 0.0001 ||
                Math.abs(s.optDouble("acc_z", 0))      > 0.0001 ||
                Math.abs(s.optDouble("user_acc_x", 0)) > 0.0001 ||
                Math.abs(s.optDouble("user_acc_y", 0)) > 0.0001 ||
                Math.abs(s.optDouble("user_acc_z", 0)) > 0.0001) {
                hasNonZero = true;
            }
            // Once one difference is found the comparison stops; the first sample is skipped by
            // identity.
            if (allSame && s != first && !sameSample(s, first)) {
                allSame = false;
            }
        }
        if (!hasNonZero) {
            return FAILURE_ALL_ZERO;
        }
        // A single non-zero sample passes, because constancy needs two samples. Example: two
        // samples with only gravity_z 1.0 give constant_samples; changing the second to 1.001
        // makes a 0.001 gap and the check passes.
        if (allSame && samples.size() > 1) {
            return FAILURE_CONSTANT_SAMPLES;
        }
        return null;
    }

    /**
     * Two non-null samples match when each of the twelve motion keys differs by at most 0.0001,
     * with a missing key counting as 0.
     */
    private static boolean sameSample(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        String[] keys = new String[] {
                "gravity_x", "gravity_y", "gravity_z",
                "rotation_x", "rotation_y", "rotation_z",
                "acc_x", "acc_y", "acc_z",
                "user_acc_x", "user_acc_y", "user_acc_z"
        };
        for (String key : keys) {
            if (Math.abs(a.optDouble(key, 0) - b.optDouble(key, 0)) > 0.0001) {
                return false;
            }
        }
        return true;
    }

    /**
     * Registers the mode's sensors with the ticker handler, so callbacks arrive on the sampling
     * thread, all at SENSOR_DELAY_GAME. Since the mode is fixed per instance, acc_* keys appear
     * only in fallback mode, and user_acc_*, attitude_* and gravity_* only in device-motion mode.
     */
    private void registerSensorsLocked() {
        if (mSensorManager == null) {
            return;
        }
        boolean fallback;
        synchronized (mStateLock) {
            fallback = mUsingFallback;
        }
        if (!fallback) {
            if (mGravitySensor != null) {
                mSensorManager.registerListener(this, mGravitySensor, SensorManager.SENSOR_DELAY_GAME, mTickerHandler);
            }
            if (mGyroSensor != null) {
                mSensorManager.registerListener(this, mGyroSensor, SensorManager.SENSOR_DELAY_GAME, mTickerHandler);
            }
            // Optional iOS-parity sensors; silently ignored if not present.
            if (mLinearAccSensor != null) {
                mSensorManager.registerListener(this, mLinearAccSensor, SensorManager.SENSOR_DELAY_GAME, mTickerHandler);
            }
            if (mRotationVectorSensor != null) {
                mSensorManager.registerListener(this, mRotationVectorSensor, SensorManager.SENSOR_DELAY_GAME, mTickerHandler);
            }
        } else {
            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_GAME, mTickerHandler);
            }
            if (mGyroSensor != null) {
                mSensorManager.registerListener(this, mGyroSensor, SensorManager.SENSOR_DELAY_GAME, mTickerHandler);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events without values are dropped.
        if (event == null || event.values == null) {
            return;
        }
        synchronized (mStateLock) {
            try {
                switch (event.sensor.getType()) {
                    // Example: a device lying flat face up reports z of about +9.81 m/s², which is
                    // stored as gravity_z of about -1.0.
                    case Sensor.TYPE_GRAVITY:
                        // Negate + normalize to g for the iOS-like frame.
                        mLatestReadings.put("gravity_x", event.values[0] * SENSOR_TO_IOS_SIGN / STANDARD_GRAVITY);
                        mLatestReadings.put("gravity_y", event.values[1] * SENSOR_TO_IOS_SIGN / STANDARD_GRAVITY);
                        // A two-value event leaves the previous z reading in place.
                        if (event.values.length > 2) {
                            mLatestReadings.put("gravity_z", event.values[2] * SENSOR_TO_IOS_SIGN / STANDARD_GRAVITY);
                        }
                        break;
                    // Gyroscope rates are stored in the platform's radians per second, with no
                    // sign flip or scaling.
                    case Sensor.TYPE_GYROSCOPE:
                        mLatestReadings.put("rotation_x", event.values[0]);
                        mLatestReadings.put("rotation_y", event.values[1]);
                        if (event.values.length > 2) {
                            mLatestReadings.put("rotation_z", event.values[2]);
                        }
                        break;
                    // Same negation and scaling as gravity, but this raw reading still includes
                    // gravity.
                    case Sensor.TYPE_ACCELEROMETER:
                        mLatestReadings.put("acc_x", event.values[0] * SENSOR_TO_IOS_SIGN / STANDARD_GRAVITY);
                        mLatestReadings.put("acc_y", event.values[1] * SENSOR_TO_IOS_SIGN / STANDARD_GRAVITY);
                        if (event.values.length > 2) {
                            mLatestReadings.put("acc_z", event.values[2] * SENSOR_TO_IOS_SIGN / STANDARD_GRAVITY);
                        }
                        break;
                    case Sensor.TYPE_LINEAR_ACCELERATION: {
                        // Same frame flip + gravity-unit conversion as gravity_*.
                        mLatestReadings.put("user_acc_x", event.values[0] * SENSOR_TO_IOS_SIGN / STANDARD_GRAVITY);
                        mLatestReadings.put("user_acc_y", event.values[1] * SENSOR_TO_IOS_SIGN / STANDARD_GRAVITY);
                        if (event.values.length > 2) {
                            mLatestReadings.put("user_acc_z", event.values[2] * SENSOR_TO_IOS_SIGN / STANDARD_GRAVITY);
                        }
                        break;
                    }
                    case Sensor.TYPE_ROTATION_VECTOR: {
                        // Absolute orientation (iOS attitude equivalent). Store both
                        // the raw quaternion (x,y,z,w) and the Euler angles derived
                        // via SensorManager.
                        float[] v = event.values;
                        // Missing components default to 0, so shorter vectors still yield a
                        // quaternion.
                        double x = v.length > 0 ? v[0] : 0;
                        double y = v.length > 1 ? v[1] : 0;
                        double z = v.length > 2 ? v[2] : 0;
                        double w;
                        if (v.length > 3) {
                            w = v[3];
                        } else {
                            // Without a reported w, it is rebuilt from x²+y²+z²+w²=1 taking w as
                            // non-negative. Example: x=0.6 with y and z at 0 gives
                            // w=sqrt(0.64)=0.8; a sum of 1 or more gives 0.
                            double sumSq = x * x + y * y + z * z;
                            w = sumSq < 1.0 ? Math.sqrt(1.0 - sumSq) : 0.0;
                        }
                        mLatestReadings.put("attitude_quat_x", x);
                        mLatestReadings.put("attitude_quat_y", y);
                        mLatestReadings.put("attitude_quat_z", z);
                        mLatestReadings.put("attitude_quat_w", w);

                        float[] rotMatrix = new float[9];
                        // The Euler angles come from the raw event values, separately from the w
                        // computed above.
                        SensorManager.getRotationMatrixFromVector(rotMatrix, v);
                        float[] orientation = new float[3]; // azimuth(yaw), pitch, roll in radians
                        SensorManager.getOrientation(rotMatrix, orientation);
                        // getOrientation fills azimuth, pitch and roll in radians; they are stored
                        // without the sign flip used for the acceleration keys.
                        mLatestReadings.put("attitude_yaw", orientation[0]);
                        mLatestReadings.put("attitude_pitch", orientation[1]);
                        mLatestReadings.put("attitude_roll", orientation[2]);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                // JSONObject.put throws on NaN or infinite values. Such an event is logged, its
                // remaining keys are skipped, and the keys already put stay.
                LogUtil.printException(e);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Intentionally unused.
    }

    /**
     * Takes one sample: copies every current reading, then adds ts_ms (wall-clock time), norm_x
     * and norm_y. Each sample is charged a flat 128 bytes. With the default 102400-byte budget,
     * the 800th sample reaches exactly 102400 and is kept; the 801st brings the total to 102528,
     * is discarded and ends collection.
     */
    private void onTick() {
        boolean shouldStop = false;
        synchronized (mStateLock) {
            // A tick that arrives after stop does nothing.
            if (!mCollecting) {
                return;
            }
            try {
                JSONObject sample = new JSONObject();
                Iterator<?> keys = mLatestReadings.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    sample.put(key, mLatestReadings.opt(key));
                }
                sample.put("ts_ms", System.currentTimeMillis());
                sample.put("norm_x", mCurrentNormX);
                sample.put("norm_y", mCurrentNormY);

                int sampleBytes = 128;
                mEstimatedBufferBytes += sampleBytes;
                if (mEstimatedBufferBytes > mMaxBufferBytes) {
                    mBufferOverflowed = true;
                    shouldStop = true;
                    mCollecting = false;
                } else {
                    mBuffer.add(sample);
                }
            } catch (Exception e) {
                LogUtil.printException(e);
            }
        }
        if (shouldStop) {
            // This also unregisters the sensors and removes pending ticks, which the overflow path
            // above does not do. A pending availability check is finished now so it still reports.
            Runnable precheck = mPrecheckTimeoutRunnable;
            // Removing the delayed post before running the check directly keeps its callback from
            // being delivered twice.
            if (precheck != null) {
                mTickerHandler.removeCallbacks(precheck);
                precheck.run();
            } else {
                stop();
            }
        }
    }
}
