/*
 * Opens a feedback form when the user shakes the device while one particular activity class is in
 * the foreground. Once installed, it watches activity lifecycle callbacks. It registers for
 * accelerometer updates only while that activity is resumed and unregisters on pause or destroy. A
 * reading of at least 2.6 g, at least 1.2 s after the previous trigger, moves to the UI thread.
 * There it captures the window, finds the first WebView URL, stores a launch record in
 * IonicFeedbackLaunchStore, and starts IonicFeedbackActivity. The resumed-activity reference and
 * the last trigger time are shared between the lifecycle and sensor callbacks.
 */
package com.elroren.feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class IonicFeedbackShakeController implements Application.ActivityLifecycleCallbacks, SensorEventListener {
    private static final String IONIC_ACTIVITY = "com.elroren.space.MainActivity";
    private static final String TAG = "IonicFeedbackShake";
    private static final float SHAKE_G_THRESHOLD = 2.6f;
    private static final long TRIGGER_DEBOUNCE_MS = 1_200L;
    private static IonicFeedbackShakeController instance;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private long lastTriggeredAtMs;
    /**
     * Set on resume and cleared on pause or destroy; onSensorChanged reads it once into a local so
     * a concurrent clear can't null it mid-check.
     */
    private Activity resumedIonicActivity;

    private IonicFeedbackShakeController(Application application) {
        sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        // Both stay null when the service or an accelerometer is missing, and every later use
        // checks for that, so shake detection is simply off.
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized void install(Application application) {
        // A second call does nothing, so callbacks are registered at most once per process.
        // Nothing is installed when IonicFeedbackConfig.isEnabledForBuildType returns false for
        // "release".
        if (instance != null || !IonicFeedbackConfig.isEnabledForBuildType("release")) return;
        instance = new IonicFeedbackShakeController(application);
        application.registerActivityLifecycleCallbacks(instance);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The match is by the fully qualified class name, so subclasses or other activities never
        // turn on detection.
        if (!IONIC_ACTIVITY.equals(activity.getClass().getName())) return;
        resumedIonicActivity = activity;
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // The identity check keeps pauses of other activities from stopping detection for the
        // tracked one.
        if (resumedIonicActivity != activity) return;
        resumedIonicActivity = null;
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || event.values.length < 3) return;
        // Acceleration magnitude expressed in multiples of earth gravity
        double g = Math.sqrt(
            event.values[0] * event.values[0]
                + event.values[1] * event.values[1]
                + event.values[2] * event.values[2]
        ) / SensorManager.GRAVITY_EARTH;
        // Magnitude includes gravity, so a device at rest reads about 1.0 g. To trigger, the total
        // must reach about 2.6 × 9.81 ≈ 25.5 m/s².
        if (g < SHAKE_G_THRESHOLD) return;
        long nowMs = SystemClock.elapsedRealtime();
        if (nowMs - lastTriggeredAtMs < TRIGGER_DEBOUNCE_MS) return;
        // The timestamp is updated before the activity check, so a strong shake with no usable
        // activity still starts a new 1.2 s quiet window.
        lastTriggeredAtMs = nowMs;
        Activity activity = resumedIonicActivity;
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(() -> openFeedback(activity));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Covers an activity destroyed without a matching pause, so the listener and reference are
        // still released.
        if (resumedIonicActivity == activity) onActivityPaused(activity);
    }

    @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}
    @Override public void onActivityStarted(@NonNull Activity activity) {}
    @Override public void onActivityStopped(@NonNull Activity activity) {}
    @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    private void openFeedback(Activity activity) {
        // While a launch record is pending, further shakes do nothing, so only one form is opened
        // at a time.
        if (IonicFeedbackLaunchStore.current() != null) return;
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap screenshot = capture(root);
        String route = findWebUrl(root);
        // When no WebView reports a URL, the activity class name is used as the route.
        if (route.isEmpty()) route = activity.getClass().getName();
        IonicFeedbackLaunchStore.set(new IonicFeedbackLaunchStore.Launch(
            route,
            screenshot,
            System.currentTimeMillis(),
            IonicFeedbackUserInfo.current()
        ));
        try {
            activity.startActivity(new Intent(activity, IonicFeedbackActivity.class));
            activity.overridePendingTransition(0, 0);
        } catch (RuntimeException error) {
            // Clearing the store on failure matters, because a leftover record would make every
            // later shake return early.
            IonicFeedbackLaunchStore.clear();
            Log.w(TAG, "Failed to open feedback form", error);
        }
    }

    @Nullable
    private static Bitmap capture(View root) {
        // A window that has not been laid out has zero size; returning null avoids createBitmap
        // rejecting zero dimensions, and the launch proceeds without a screenshot.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            return bitmap;
        } catch (RuntimeException error) {
            Log.w(TAG, "Failed to capture Ionic window", error);
            return null;
        }
    }

    /**
     * Depth-first search in child order that returns the first non-empty URL. A WebView with no
     * URL yields "", so the search moves on to its siblings.
     */
    private static String findWebUrl(View view) {
        if (view instanceof WebView) {
            String url = ((WebView) view).getUrl();
            return url == null ? "" : url;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String url = findWebUrl(group.getChildAt(i));
                if (!url.isEmpty()) return url;
            }
        }
        return "";
    }

}
