/*
 * Queries the package manager for activities that answer an intent whose action comes from
 * StringDecryptor.a. Each distinct package that is not excluded becomes a KeyValueTriple holding
 * the package name, a label and the APK's modification time in seconds, and its string form goes
 * into a JSON array. collectInstalledApps drives the loop and calls buildAppInfo once per package.
 * Along the way it widens the static minUid/maxUid range, which every instance shares and nothing
 * here resets. Failures yield null rather than an exception.
 */
package ms.bd.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class AppInfoCollector {

    /**
     * Highest and lowest application uid seen across all collectInstalledApps calls. A minUid of 0
     * means no uid has been recorded yet.
     */
    public static int maxUid;
    public static int minUid;

    /**
     * Fixed at construction; the value 1 on API 29 makes buildAppInfo use a fixed string instead
     * of loading the label.
     */
    public final int mode;

    public AppInfoCollector(int i) {
        this.mode = i;
    }

    /**
     * Returns a new set of up to two package names to skip. collectInstalledApps calls it once per
     * candidate package, so the set is rebuilt each time.
     */
    public static HashSet<String> getExcludedPackages() {
        HashSet<String> hashSet = new HashSet<>();
        hashSet.add((String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}));
        hashSet.add((String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}));
        return hashSet;
    }

    /**
     * Returns null when the query fails, finds nothing or any later step throws. Otherwise it
     * returns one entry per distinct package, in the order the package manager listed them. A
     * package whose buildAppInfo returns null is left out but still counts as seen.
     */
    public final JSONArray collectInstalledApps(Context ctxt) {
        List queryIntentActivityOptions;
        try {
            Intent intent = new Intent((String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{}));
            PackageManager packageManager = ctxt.getPackageManager();
            int sdkInt = Build.VERSION.SDK_INT;
            // The ResolveInfoFlags overload exists from API 33; older releases take the plain int
            // flags.
            if (sdkInt < 33) {
                queryIntentActivityOptions = packageManager.queryIntentActivities(intent, 0);
            } else {
                PackageManager.ResolveInfoFlags resolveInfoFlags = PackageManager.ResolveInfoFlags.of(0L);
                if (resolveInfoFlags != null) {
                    queryIntentActivityOptions = packageManager.queryIntentActivities(intent, resolveInfoFlags);
                } else {
                    queryIntentActivityOptions = null;
                }
            }
        } catch (Exception ignored) {
            queryIntentActivityOptions = null;
        }
        try {
            if (queryIntentActivityOptions != null && queryIntentActivityOptions.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                // Several activities can belong to one package; this set keeps only the first one
                // met.
                HashSet<String> hashSet = new HashSet<>();
                Iterator it = queryIntentActivityOptions.iterator();
                while (it.hasNext()) {
                    ResolveInfo resolveInfo = (ResolveInfo) it.next();
                    String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                    if (!TextUtils.isEmpty(packageName) &&
                            !hashSet.contains(packageName) &&
                            !getExcludedPackages().contains(packageName)) {
                        // Tracks the lowest and highest uid seen so far.
                        int uid = resolveInfo.activityInfo.applicationInfo.uid;
                        // Seeds both bounds from the first uid when none is stored. For example,
                        // uids 10120, 10087 and 10150 leave minUid at 10087 and maxUid at 10150.
                        if (minUid == 0) {
                            minUid = uid;
                            maxUid = uid;
                        }
                        if (uid > maxUid) {
                            maxUid = uid;
                        }
                        if (uid < minUid) {
                            minUid = uid;
                        }
                        hashSet.add(packageName);
                        KeyValueTriple appInfo = buildAppInfo(ctxt, resolveInfo, packageName);
                        if (appInfo != null) {
                            jsonArray.put(appInfo.toString());
                        }
                    }
                }
                return jsonArray;
            }
            return null;
        } catch (Exception ignored2) {
            return null;
        }
    }

    /**
     * The triple's key is the package name, valueText is the label and detailText is the APK's
     * modification time. Any exception, including a missing activityInfo, gives null.
     */
    public final KeyValueTriple buildAppInfo(Context ctxt, ResolveInfo resolveInfo, String str) {
        String str2;
        KeyValueTriple keyValueTriple;
        long lastModified;
        try {
            PackageManager packageManager = ctxt.getPackageManager();
            keyValueTriple = new KeyValueTriple(str);
            if (Build.VERSION.SDK_INT == 29 && this.mode == 1) {
                str2 = (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{});
            } else {
                CharSequence loadLabel = resolveInfo.loadLabel(packageManager);
                // loadLabel can return null, in which case a fixed string is used.
                str2 = loadLabel != null ? loadLabel.toString() : (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{});
            }
            keyValueTriple.valueText = str2;
            File file = new File(resolveInfo.activityInfo.applicationInfo.sourceDir);
            if (file.exists()) {
                // File.lastModified is in milliseconds: 1700000000123 becomes 1700000000. Values
                // of 1000 or less are kept unchanged, and a missing file gives a fixed string
                // instead.
                lastModified = file.lastModified();
                // Milliseconds to seconds.
                if (lastModified > 1000) {
                    lastModified /= 1000;
                }
                str2 = String.valueOf(lastModified);
            } else {
                str2 = (String) StringDecryptor.a(16777217, 0, 0L, "", new byte[]{});
            }
            keyValueTriple.detailText = str2;
        } catch (Exception ignored) {
            return null;
        }
        return keyValueTriple;
    }
}
