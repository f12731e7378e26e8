/*
 * Declares a secure-camera session API: getSecureCamera returns an instance from a Context,
 * startService takes a SecureCameraConfig, an InfoCallback and a Surface and returns an int,
 * setCameraState takes a state and a byte array, and stopService takes and returns nothing. Every
 * constructor and method body here throws RuntimeException, so any call fails at run time.
 */
package com.hihonor.android.security.securecamera;

import android.content.Context;
import android.view.Surface;

public class SecureCamera {
    /**
     * The error codes are distinct negative values from -1 to -6, declared out of numeric order.
     */
    public static final int ERROR_BACKGROUND_DENIED = -2;
    public static final int ERROR_ILLEGAL_PARAMETER = -3;
    public static final int ERROR_PERMISSION_DENIED = -1;
    public static final int ERROR_SERVICE_MULTI_STARTED = -4;
    public static final int ERROR_SERVICE_RUNNING_FAILED = -6;
    public static final int ERROR_SERVICE_START_FAILED = -5;

    public SecureCamera() {
        throw new RuntimeException("Stub!");
    }

    public static SecureCamera getSecureCamera(Context context) {
        throw new RuntimeException("Stub!");
    }

    public interface InfoCallback {
        void onReceiveCameraInfo(int arg0, int arg1, byte[] arg2);
    }

    public int startService(SecureCameraConfig config, InfoCallback callback, Surface surface) {
        throw new RuntimeException("Stub!");
    }

    /**
     * These two values are declared next to setCameraState, whose state parameter is a plain int.
     */
    public static final int CAMERA_STATE_AUTO_EXPOSURE_LOCK = 0;
    public static final int CAMERA_STATE_AUTO_WHITE_BALANCE_LOCK = 1;

    public int setCameraState(int state, byte[] reserve) {
        throw new RuntimeException("Stub!");
    }

    public void stopService() {
        throw new RuntimeException("Stub!");
    }
}
