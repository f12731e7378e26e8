/*
 * Routes integer-coded requests through one static dispatch method to app metadata lookups, asset
 * extraction, APK signing-block parsing, a reflective check, HTTP requests, a native query and a
 * monitoring backend. Codes 131073 and 131074 share state through MonitorHolder: 131073 builds a
 * monitor from a JSON config and stores it, and 131074 reports events through it, so 131073 must
 * succeed first. Most other codes read AppContextHolder.instance.context, which must already be
 * set. copyAssets is the recursive helper behind code 65540.
 */
package ms.bd.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SdkBridge {
    /**
     * Shared request helper; dispatch code 196613 resets it.
     */
    public static final HttpRequestUtils helper = new HttpRequestUtils();
    /**
     * Holds the monitor created by code 131073 and read by code 131074.
     */
    public static final MonitorHolder monitorRef = new MonitorHolder();

    static {
        // Publishes monitorRef as the class-wide MonitorHolder.instance once, when SdkBridge is
        // loaded, under the MonitorHolder class lock.
        synchronized (MonitorHolder.class) {
            MonitorHolder.instance = monitorRef;
        }
    }


    /**
     * Copies an asset file or asset directory tree to targetPath and returns true unless an
     * exception is thrown in this call. A non-empty list() result is treated as a directory: the
     * target directories are created and each child is copied by a recursive call, with names
     * joined by a separator from StringDecoder. An empty list is treated as a single file and
     * streamed across.
     */
    public static boolean copyAssets(Context context, String assetPath, String targetPath) {
        boolean result = false;
        try {
            String[] list = context.getAssets().list(assetPath);
            if (list.length > 0) {
                File file = new File(targetPath);
                file.mkdirs();
                for (String asset : list) {
                    copyAssets(context, assetPath + (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}) + asset,
                            targetPath + (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}) + asset);
                }
            } else {
                InputStream in = context.getAssets().open(assetPath);
                OutputStream out = null;
                try {
                    out = new FileOutputStream(targetPath);
                    byte[] buffer = new byte[256];
                    int read;
                    // A read returning 0 or -1 ends the copy.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                } finally {
                    // Both streams are closed whether or not the copy succeeds; an exception then
                    // goes on to the outer catch, which makes the result false.
                    IoUtils.closeQuietly(out);
                    IoUtils.closeQuietly(in);
                }
            }
            result = true;
        } catch (Exception e) {
            String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        }
        return result;
    }

    public static Serializable dispatch(int what, int arg1, long arg2, String arg3, Object obj) throws PackageManager.NameNotFoundException, IOException, JSONException {

        // The two monitoring codes go to the else branch at the end; every other code goes through
        // the switch below.
        if (what != 131073 && what != 131074) {
            // Lookups that fail quietly return this empty string rather than null, e.g. 65537 when
            // getPackageInfo throws.
            Object result = "";
            switch (what) {
                case 65537:
                    try {
                        // Code 65537 returns the app's versionName.
                        Context context = AppContextHolder.instance.context;
                        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        result = pInfo.versionName;
                    } catch (Throwable e) {
                        String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                    }
                    break;
                case 65538: {
                    // Code 65538 returns the package name, or "" when no context is held.
                    Context context = AppContextHolder.instance.context;
                    if (context != null) {
                        result = context.getPackageName();
                    }
                    break;
                }
                case 65539:
                    // Code 65539 returns the absolute path of a named folder under the app's files
                    // directory and creates it first if it is missing.
                    File tempDir = new File(AppContextHolder.instance.context.getFilesDir(),
                            (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    result = tempDir.getAbsolutePath();
                    break;
                case 65540: {
                    // Code 65540 copies the asset at arg3 to the path given by obj.toString().
                    // This line is outside the try, so a null obj throws a NullPointerException
                    // out of dispatch. The result is a StringDecoder string when the copy succeeds
                    // and null when it fails.
                    String tempFile = obj.toString();
                    boolean copied = false;
                    try {
                        copied = copyAssets(AppContextHolder.instance.context, arg3, tempFile);
                    } catch (Throwable e) {
                        String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                    }

                    if (copied) {
                        result = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                    } else {
                        result = null;
                    }
                    break;
                }
                // Code 65541 gathers paths of files whose names end with the suffix in arg3, after
                // a StringDecoder prefix is added if arg3 does not already start with it.
                case 65541: {
                    Context context = AppContextHolder.instance.context;
                    AssetManager assets = context.getAssets();
                    if (!arg3.startsWith((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))) {
                        arg3 = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}) + arg3;
                    }

                    // list("") returns only top-level asset names, so nested assets are never
                    // matched.
                    String[] assetNames = assets.list("");
                    List<String> paths = new ArrayList<>();

                    for (int i = 0; i < assetNames.length; ++i) {
                        if (assetNames[i].endsWith(arg3)) {
                            String filePath = assetNames[i];
                            // Each matching asset is copied into a new temp file. createTempFile
                            // sits outside the try, so its IOException leaves dispatch.
                            String tempFile = File.createTempFile((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), "")
                                    .getAbsolutePath();
                            InputStream in = null;
                            OutputStream out = null;

                            try {
                                in = assets.open(filePath);
                                out = new FileOutputStream(tempFile);
                                byte[] buffer = new byte[256];
                                long writed = 0;
                                int read;
                                while ((read = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, read);
                                    writed += read;
                                }
                                out.flush();
                                // Only copies that wrote at least one byte are listed.
                                if (writed > 0) {
                                    paths.add(tempFile);
                                }
                            } catch (IOException e) {
                                // A failed copy is printed and skipped, and the loop moves on to
                                // the next asset.
                                e.printStackTrace();
                            } finally {
                                IoUtils.closeQuietly(in);
                                IoUtils.closeQuietly(out);
                            }
                        }
                    }

                    File assetsFiles = new File(context.getFilesDir(), (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    File[] files = assetsFiles.listFiles();
                    // listFiles returns null when the folder is missing or unreadable, and then no
                    // files are added.
                    if (files != null) {
                        for (File file : files) {
                            if (file.isFile() && file.getName().endsWith(arg3)) {
                                paths.add(file.getAbsolutePath());
                            }
                        }
                    }

                    // Temp copies of assets come first, followed by the matching files found in
                    // the named folder.
                    result = paths.toArray(new String[0]);
                    break;
                }
                // Code 65542 reads the app's own APK, maps each ID in its signing block to its
                // value as a string, and builds the result from two fields of the JSON stored
                // under ID 1903654775. getApplicationInfo is outside the try, so
                // NameNotFoundException leaves dispatch.
                case 65542: {
                    Context context = AppContextHolder.instance.context;
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
                    String path = info.sourceDir;
                    if (path == null) {
                        path = info.publicSourceDir;
                    }
                    Map<Integer, String> ids = null;
                    RandomAccessFile randomAccessFile = null;
                    try {
                        // With an empty path, ids stays null and the result ends up as the
                        // fallback string set further down.
                        if (!TextUtils.isEmpty(path)) {
                            ids = new HashMap<>();
                            randomAccessFile = new RandomAccessFile(path, (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                            BufferKeyPair pair = ApkSigningBlockReader.findSigningBlock(randomAccessFile.getChannel());
                            if (pair != null) {
                                Map<Integer, ByteBuffer> values = ApkSigningBlockReader.parseIdValues((ByteBuffer) pair.first);
                                for (Map.Entry<Integer, ByteBuffer> e : values.entrySet()) {
                                    if (e != null && e.getKey() != null) {
                                        // skip the signature scheme block itself
                                        if (e.getKey() == 1896449818) {
                                            continue;
                                        }
                                        try {
                                            ByteBuffer buffer2 = e.getValue();
                                            // A value buffer may be a window on a larger array, so
                                            // position and limit are shifted by arrayOffset; e.g.
                                            // position 0, limit 20 and arrayOffset 100 copy array
                                            // indices 100 to 119.
                                            int from = buffer2.position() + buffer2.arrayOffset();
                                            int to = buffer2.limit() + buffer2.arrayOffset();
                                            byte[] arr = Arrays.copyOfRange(buffer2.array(), from, to);
                                            // Bytes are decoded with the platform default charset.
                                            String fs = new String(arr);
                                            ids.put(e.getKey(), fs);
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    } finally {
                        try {
                            // The APK file is closed on every path.
                            if (randomAccessFile != null) {
                                randomAccessFile.close();
                            }
                        } catch (Throwable ignored) {
                        }
                    }

                    String channelJson = "";
                    if (ids != null && ids.containsKey(1903654775)) {
                        channelJson = ids.get(1903654775);
                    }

                    // The JSONObject constructor is outside any try, so a malformed value throws
                    // JSONException out of dispatch.
                    if (channelJson != null && !channelJson.isEmpty()) {
                        JSONObject channelObject = new JSONObject(channelJson);
                        String vc = "";
                        // A missing field leaves "" in its place, so the result is still the first
                        // value, the separator and the second value joined together.
                        try {
                            vc = channelObject.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                        } catch (JSONException ignored) {
                        }
                        StringBuilder builder = new StringBuilder().append(vc)
                                .append((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                        String ipc = "";
                        try {
                            ipc = channelObject.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                        } catch (JSONException ignored) {
                        }

                        ipc = builder.append(ipc).toString();
                        result = ipc;
                    }

                    // Falls back to a StringDecoder default when nothing was built, e.g. when the
                    // APK path is empty or ID 1903654775 is absent.
                    if (((String) result).isEmpty()) {
                        result = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                    }
                    break;
                }
                // Code 65543 loads a class by name, creates it with its no-arg constructor and
                // calls a no-arg method. It returns a StringDecoder string when that method gives
                // true, and null when it gives false or when any step throws, including a
                // non-Boolean result failing the cast.
                case 65543:
                    try {
                        Class<?> clazz = Class.forName((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                        Method method = clazz.getDeclaredMethod((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                        method.setAccessible(true);
                        Object instance = clazz.newInstance();
                        boolean flag = false;
                        if (instance != null) {
                            Object value = method.invoke(instance);
                            flag = ((Boolean) value).booleanValue();
                        }

                        if (flag) {
                            result = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                        } else {
                            result = null;
                        }
                    } catch (Throwable e) {
                        String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                        result = null;
                    }
                    break;
                // Code 65544 reads one string from the app's manifest meta-data. A missing key
                // gives null, and a null metaData bundle throws inside the try, which leaves "".
                case 65544:
                    try {
                        Context context = AppContextHolder.instance.context;
                        String packageName = context.getPackageName();
                        PackageManager packageManager = context.getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 128);
                        Bundle metaData = applicationInfo.metaData;
                        result = metaData.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    } catch (Throwable e) {
                        String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                    }
                    break;
                default:
                    switch (what) {
                        case 196609:
                        case 196610:
                        case 196611:
                            // Request codes run only when PermissionChecker approves; otherwise
                            // they return null without sending anything.
                            if (!PermissionChecker.hasPermissions((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))) {
                                return null;
                            }

                            switch (what) {
                                case 196609: {
                                    // For 196609, obj holds the body bytes, two strings and
                                    // optionally a flat String[] of header name/value pairs. A
                                    // null or odd-length pair array adds no headers, while
                                    // {"A","1","B","2"} gives A→1 and B→2.
                                    Object[] args = (Object[]) obj;
                                    byte[] body = (byte[]) args[0];
                                    String first = (String) args[1];
                                    String second = (String) args[2];
                                    Map<String, String> headers = new HashMap<>();
                                    if (args.length > 3) {
                                        String[] pairs = (String[]) args[3];
                                        if (pairs != null && pairs.length % 2 == 0) {
                                            for (int i = 0; i < pairs.length; i += 2) {
                                                headers.put(pairs[i], pairs[i + 1]);
                                            }
                                        }
                                    }

                                    return HttpRequestUtils.executeRequest(arg3, body, first, second, headers, (String) null, true);
                                }
                                case 196610: {
                                    // For 196610, obj's first two strings are passed, with no body
                                    // and no headers.
                                    Object[] args = (Object[]) obj;
                                    return HttpRequestUtils.executeRequest(arg3, (byte[]) null, (String) args[0], (String) args[1],
                                            (Map<String, String>) null, (String) null, false);
                                }
                                case 196611: {
                                    // For 196611, args[0] goes in the sixth argument of
                                    // executeRequest and args[1] in the fourth, and the third is
                                    // left null.
                                    Object[] args = (Object[]) obj;
                                    String first = (String) args[0];
                                    return HttpRequestUtils.executeRequest(arg3, (byte[]) null, (String) null, (String) args[1],
                                            (Map<String, String>) null, first, false);
                                }
                                default:
                                    return null;
                            }
                        case 196612:
                            // Returns the native query result directly.
                            return NativeInterface.query();
                        case 196613:
                            // Resets the shared helper and returns null.
                            helper.reset();
                            return null;
                        default:
                            return null;
                    }
            }

            // Every branch that reaches here leaves a String, a String[] or null, all of which
            // pass this cast.
            return (Serializable) result;
        } else {
            MonitorHolder holder = monitorRef;
            if (what == 131073) {
                String str = arg3;
                // For 131073, arg3 is the monitor config as JSON, and a null arg3 returns null.
                if (arg3 == null) {
                    return null;
                } else {
                    Context context = AppContextHolder.instance.context;
                    JSONObject config = null;

                    // Malformed JSON leaves config null, which falls through to the final null
                    // return.
                    try {
                        config = new JSONObject(str);
                    } catch (JSONException e) {
                        String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                    }

                    if (config != null) {
                        String monitorId = null;
                        String extra = null;
                        // If either URL array is empty, null is returned before any setup. A
                        // JSONException skips the URL setup but not the initialisation below,
                        // which then runs with whatever monitorId and extra were read before it.
                        try {
                            monitorId = config.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                            extra = config.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                            List<String> configUrls = new ArrayList<>();
                            List<String> reportUrls = new ArrayList<>();
                            JSONArray array = config.getJSONArray((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                            JSONArray array2 = config.getJSONArray((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                            for (int i = 0; i < array.length(); ++i) {
                                configUrls.add(array.getString(i));
                            }

                            for (int i = 0; i < array2.length(); ++i) {
                                reportUrls.add(array2.getString(i));
                            }

                            if (configUrls.size() <= 0 || reportUrls.size() <= 0) {
                                return null;
                            }

                            SDKMonitorUtils.setConfigUrl(monitorId, configUrls);
                            SDKMonitorUtils.setDefaultReportUrl(monitorId, reportUrls);
                        } catch (JSONException e) {
                            String message = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                        }

                        // Two keys are removed before the config is handed to initMonitor, so the
                        // monitor never sees them.
                        config.remove((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                        config.remove((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
                        SDKMonitorUtils.initMonitor(context, monitorId, config, new MonitorParams(config, extra));
                        // Stores the monitor so that later 131074 calls can report through it.
                        holder.monitor = SDKMonitorUtils.getInstance(monitorId);
                        return (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                    }
                }
            } else if (what == 131074) {
                // For 131074, arg3 is passed as the first argument of monitorEvent, and obj must
                // hold at least three JSON strings; one or two elements throw
                // ArrayIndexOutOfBoundsException out of dispatch.
                String[] values = (String[]) obj;
                if (arg3 != null && values != null && values.length != 0) {
                    String categoryJson = values[0];
                    JSONObject category = new JSONObject(categoryJson);
                    String metricJson = values[1];
                    JSONObject metric = new JSONObject(metricJson);
                    String extraJson = values[2];
                    JSONObject extraLog = new JSONObject(extraJson);
                    if (holder.monitor != null) {
                        // Nothing is reported before a successful 131073, or when both category
                        // and metric are empty; e.g. "{}" and "{}" are skipped.
                        if (category.length() > 0 || metric.length() > 0) {
                            holder.monitor.monitorEvent(arg3, category, metric, extraLog);
                        }
                    }
                }
            }
            // Monitoring codes return null except for a 131073 that creates its monitor.
            return null;
        }
    }
}
