/*
 * Sets up and starts the benchmark SDK from the Application. buildWorkspacePath first makes sure a
 * workspace directory exists under the app's private files dir. initByteBench then fills a
 * configuration builder with the app identity, the device model, the device and user IDs from
 * AppLogHelper, the base URL and that workspace path, and hands the built configuration to
 * ByteBench.init.
 */
package com.elroren.bytebench;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.evnoza.ByteBenchConfiguration;
import com.evnoza.port.ByteBench;
import com.elroren.applog.AppLogHelper;

import java.io.File;

public class ByteBenchInitializer {

    private static final String TAG = "ByteBenchInitializer";

    public static void initByteBench(Application app) {
        String workspacePath = buildWorkspacePath(app);
        // Device model falls back to "unknown" when Build.MODEL is null, so the builder never
        // receives null there.
        ByteBenchConfiguration.Builder builder = new ByteBenchConfiguration.Builder()
                .setAid(Integer.parseInt("0"))
                .setAppName("\u6263\u5b50")
                .setAppVersion("3.5.2")
                .setDeviceModel(Build.MODEL != null ? Build.MODEL : "unknown")
                .setDid(AppLogHelper.getDid())
                .setUid(AppLogHelper.getUserId())
                .setUpdateVersionCode(305020100L)
                .setBaseUrl(ByteBenchSampleConfig.BASE_URL)
                .setContext(app.getApplicationContext())
                .setWorkspace(workspacePath)
                .setLogLevel((byte) 7);
        ByteBench.init(builder.build());
    }

    /**
     * Resolves the workspace as a subdirectory of getFilesDir(), creating it and any missing
     * parents when absent; the absolute path is returned whether or not mkdirs reported success.
     */
    private static String buildWorkspacePath(Context context) {
        File dir = new File(context.getFilesDir(), ByteBenchSampleConfig.WORKSPACE_SUB_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
