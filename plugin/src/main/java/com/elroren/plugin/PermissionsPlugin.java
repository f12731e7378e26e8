/*
 * Answers JavaScript permission checks and requests for camera, location, microphone and image
 * reading or saving, each as a state string. Check methods read the current grant and report
 * granted, limited or prompt without a dialog. Request methods resolve at once when the permission
 * is already granted, and otherwise ask the system through an alias declared in the annotation,
 * ending in a matching @PermissionCallback that reports granted, limited or denied. Image saving
 * is reported granted without any check. Image reading picks its permission by API level:
 * READ_EXTERNAL_STORAGE below 33, READ_MEDIA_IMAGES at 33, and READ_MEDIA_IMAGES plus
 * READ_MEDIA_VISUAL_USER_SELECTED from 34.
 */
package com.elroren.plugin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

/**
 * Several entries share the readImage and writeImage aliases; requestPermissionForAlias asks for
 * every permission listed under an alias in one request.
 */
@CapacitorPlugin(
    name = "Permissions",
    permissions = {
        @Permission(
            strings = { Manifest.permission.RECORD_AUDIO },
            alias = "microphone"
        ),
        @Permission(
            strings = { Manifest.permission.CAMERA },
            alias = "camera"
        ),
        @Permission(
            strings = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
            alias = "location"
        ),
        @Permission(
            strings = { Manifest.permission.READ_EXTERNAL_STORAGE },
            alias = "readImage"
        ),
        @Permission(
            strings = { Manifest.permission.READ_MEDIA_IMAGES },
            alias = "readImage"
        ),
        @Permission(
            strings = { Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED },
            alias = "readImage"
        ),
        @Permission(
            strings = { Manifest.permission.WRITE_EXTERNAL_STORAGE },
            alias = "writeImage"
        ),
        @Permission(
            strings = { Manifest.permission.READ_MEDIA_IMAGES },
            alias = "writeImage"
        )
    }
)
public class PermissionsPlugin extends Plugin {

    // -------------------- 检查权限状态：已授权回 granted/limited，否则回 prompt --------------------

    @PluginMethod
    public void checkCameraPermission(PluginCall call) {
        // Any state other than granted, a permanent refusal included, reports prompt, since only
        // the current grant is read.
        int granted = getContext().checkSelfPermission(Manifest.permission.CAMERA);
        JSObject result = new JSObject();
        if (granted == PackageManager.PERMISSION_GRANTED) {
            result.put("state", "granted");
        } else {
            result.put("state", "prompt");
        }
        call.resolve(result);
    }

    @PluginMethod
    public void checkLocationPermission(PluginCall call) {
        // Only fine location is tested, so a coarse-only grant still reports prompt.
        int granted = getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        JSObject result = new JSObject();
        if (granted == PackageManager.PERMISSION_GRANTED) {
            result.put("state", "granted");
        } else {
            result.put("state", "prompt");
        }
        call.resolve(result);
    }

    @PluginMethod
    public void checkMicrophonePermission(PluginCall call) {
        int granted = getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        JSObject result = new JSObject();
        if (granted == PackageManager.PERMISSION_GRANTED) {
            result.put("state", "granted");
        } else {
            result.put("state", "prompt");
        }
        call.resolve(result);
    }

    @PluginMethod
    public void checkReadImagePermission(PluginCall call) {
        JSObject result = new JSObject();
        String state = "granted";
        // From API 34 a partial photo grant counts: full denied but user-selected granted gives
        // "limited", and both denied gives "prompt".
        if (Build.VERSION.SDK_INT >= 34) {
            int full = getContext().checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
            int limited = getContext().checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            if (full != PackageManager.PERMISSION_GRANTED) {
                state = (limited == PackageManager.PERMISSION_GRANTED) ? "limited" : "prompt";
            }
        } else {
            // The legacy storage permission is read below 33; READ_MEDIA_IMAGES is read at 33.
            String manifest = Build.VERSION.SDK_INT < 33
                    ? Manifest.permission.READ_EXTERNAL_STORAGE
                    : Manifest.permission.READ_MEDIA_IMAGES;
            if (getContext().checkSelfPermission(manifest) != PackageManager.PERMISSION_GRANTED) {
                state = "prompt";
            }
        }
        result.put("state", state);
        call.resolve(result);
    }

    /** 保存图片无需写权限，直接返回 granted */
    @PluginMethod
    public void checkWriteImagePermission(PluginCall call) {
        // Returns granted without reading any permission.
        JSObject result = new JSObject();
        result.put("state", "granted");
        call.resolve(result);
    }

    // -------------------- 请求权限：已授权立即回 granted，未授权再请求系统弹窗 --------------------

    @PluginMethod
    public void requestCameraPermission(PluginCall call) {
        // An existing grant short-circuits so no dialog appears; the callback name passed below
        // must match a @PermissionCallback method in this class.
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            JSObject result = new JSObject();
            result.put("state", "granted");
            call.resolve(result);
            return;
        }
        requestPermissionForAlias("camera", call, "cameraPermissionCallback");
    }

    @PluginMethod
    public void requestLocationPermission(PluginCall call) {
        if (getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            JSObject result = new JSObject();
            result.put("state", "granted");
            call.resolve(result);
            return;
        }
        // The location alias asks for fine and coarse together, but locationPermissionCallback
        // reports only the fine grant.
        requestPermissionForAlias("location", call, "locationPermissionCallback");
    }

    @PluginMethod
    public void requestMicrophonePermission(PluginCall call) {
        if (getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            JSObject result = new JSObject();
            result.put("state", "granted");
            call.resolve(result);
            return;
        }
        requestPermissionForAlias("microphone", call, "microphonePermissionCallback");
    }

    @PluginMethod
    public void requestReadImagePermission(PluginCall call) {
        // On 34 and above, either a full or a limited grant ends here with no dialog; the request
        // goes out only when both are missing.
        if (Build.VERSION.SDK_INT >= 34) {
            int full = getContext().checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
            int limited = getContext().checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            if (full == PackageManager.PERMISSION_GRANTED) {
                resolveWithState(call, "granted");
                return;
            }
            if (limited == PackageManager.PERMISSION_GRANTED) {
                resolveWithState(call, "limited");
                return;
            }
        } else {
            String manifest = Build.VERSION.SDK_INT < 33
                    ? Manifest.permission.READ_EXTERNAL_STORAGE
                    : Manifest.permission.READ_MEDIA_IMAGES;
            if (getContext().checkSelfPermission(manifest) == PackageManager.PERMISSION_GRANTED) {
                resolveWithState(call, "granted");
                return;
            }
        }
        // Reached only when no usable grant exists; readImagePermissionCallback then reads the
        // outcome.
        requestPermissionForAlias("readImage", call, "readImagePermissionCallback");
    }

    /** 保存图片无需申请权限，直接回 granted（不触发系统弹窗） */
    @PluginMethod
    public void requestWriteImagePermission(PluginCall call) {
        // Resolves granted without a dialog.
        JSObject result = new JSObject();
        result.put("state", "granted");
        call.resolve(result);
    }

    // Lets requestReadImagePermission return granted and limited in the same result shape.
    private void resolveWithState(PluginCall call, String state) {
        JSObject result = new JSObject();
        result.put("state", state);
        call.resolve(result);
    }

    // -------------------- 系统弹窗回调 --------------------

    @PermissionCallback
    private void microphonePermissionCallback(PluginCall call) {
        // Callbacks re-read the permission after the dialog instead of using the dialog's own
        // result, and report denied rather than prompt when it is not granted.
        int permResult = getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        JSObject jsGrantResult = new JSObject();
        jsGrantResult.put("state", permResult == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
        call.resolve(jsGrantResult);
    }

    @PermissionCallback
    private void cameraPermissionCallback(PluginCall call) {
        int permResult = getContext().checkSelfPermission(Manifest.permission.CAMERA);
        JSObject jsGrantResult = new JSObject();
        jsGrantResult.put("state", permResult == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
        call.resolve(jsGrantResult);
    }

    @PermissionCallback
    private void locationPermissionCallback(PluginCall call) {
        int permResult = getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        JSObject jsGrantResult = new JSObject();
        jsGrantResult.put("state", permResult == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
        call.resolve(jsGrantResult);
    }

    @PermissionCallback
    private void readImagePermissionCallback(PluginCall call) {
        JSObject jsGrantResult = new JSObject();
        String state = "granted";
        if (Build.VERSION.SDK_INT >= 34) {
            int full = getContext().checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
            int limited = getContext().checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            if (full != PackageManager.PERMISSION_GRANTED) {
                // Example on 34: the user picks selected photos in the dialog, so full stays
                // denied and limited is granted, giving "limited".
                state = (limited == PackageManager.PERMISSION_GRANTED) ? "limited" : "denied";
            }
        } else {
            String manifast = Build.VERSION.SDK_INT < 33
                ? Manifest.permission.READ_EXTERNAL_STORAGE
                : Manifest.permission.READ_MEDIA_IMAGES;
            // A refusal at the API-level permission reports denied; a grant keeps the initial
            // "granted".
            if (getContext().checkSelfPermission(manifast) != PackageManager.PERMISSION_GRANTED) {
                state = "denied";
            }
        }
        jsGrantResult.put("state", state);
        call.resolve(jsGrantResult);
    }

    @PermissionCallback
    private void writeImagePermissionCallback(PluginCall call) {
        // Reports granted or denied from WRITE_EXTERNAL_STORAGE alone.
        int permResult = getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSObject jsGrantResult = new JSObject();
        jsGrantResult.put("state", permResult == PackageManager.PERMISSION_GRANTED ? "granted" : "denied");
        call.resolve(jsGrantResult);
    }
}
