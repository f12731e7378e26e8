/*
 * Shared static state for activity and scene tracking. It holds the current scene and page, the
 * registered scene callbacks, and a worker thread whose start is guarded by firstRun.
 * findTopActivity uses reflection to pick an Activity out of a map held by a singleton instance,
 * and getActivityState reduces that to a number. reportActivityChange and reportScene build text
 * from an activity or from the callbacks and pass it to StringDecryptor.decrypt under their own
 * operation codes.
 */
package ms.bd.device;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.bytedance.mobsec.metasec.ml.MSManagerUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppInfoCache {

    public static volatile int currentScene = -1;
    public static volatile String currentPage = "";
    public static volatile String currentPageName;
    /**
     * Values are MSManagerUtils.ScenePageNameCallback instances, which reportScene reads.
     */
    public static final HashMap sceneCallbacks = new HashMap<>(3);
    public static boolean sceneReported = false;
    /**
     * LifecycleRegistrar starts this thread and sets workerHandler on the first run only, so
     * workerHandler stays null until then.
     */
    public static final HandlerThread workerThread = new HandlerThread(
        (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
    public static final AtomicBoolean firstRun = new AtomicBoolean(true);
    public static Handler workerHandler = null;

    /**
     * Returns 1 when findTopActivity yields an activity and 0 when it yields null. It returns -1
     * only if findTopActivity throws, and since that method catches every Exception, only an Error
     * leads to -1.
     */
    public static int getActivityState() {
        Activity top = null;
        try {
            top = findTopActivity();
        } catch (Throwable t) {
            return -1;
        }
        int state = 0;
        if (top != null) state = 1;
        return state;
    }

    /**
     * Finds a class by name and calls its public static no-argument method to get an instance. It
     * then reads a declared ArrayMap field from that instance. Each map value is an entry object:
     * the first entry whose declared boolean field is false supplies the Activity held in another
     * declared field of that entry.
     */
    public static Activity findTopActivity() {
        Activity result = null;
        try {
            Class<?> holderClass = Class.forName(
                (String) StringDecryptor.decrypt(
                    16777217, 0, 0L, "", new byte[]{}));
            java.lang.reflect.Method instanceMethod = holderClass.getMethod(
                (String) StringDecryptor.decrypt(
                    16777217, 0, 0L, "", new byte[]{}),
                new Class[]{});
            Object holderInstance = instanceMethod.invoke(null, new Object[0]);

            Field mapField = holderClass.getDeclaredField(
                (String) StringDecryptor.decrypt(
                    16777217, 0, 0L, "", new byte[]{}));
            mapField.setAccessible(true);
            Map entries = (ArrayMap) mapField.get(holderInstance);

            // An empty map skips the loop and leaves result null.
            if (entries.size() >= 1) {
                for (Object entry : entries.values()) {
                    Class<?> entryClass = entry.getClass();
                    Field flagField = entryClass.getDeclaredField(
                        (String) StringDecryptor.decrypt(
                            16777217, 0, 0L, "", new byte[]{}));
                    flagField.setAccessible(true);
                    // Only the first entry with the flag false is used. Entries are visited in the
                    // map's own value order, so when several qualify, that order decides which one
                    // is chosen.
                    if (!flagField.getBoolean(entry)) {
                        Field activityField = entryClass.getDeclaredField(
                            (String) StringDecryptor.decrypt(
                                16777217, 0, 0L, "", new byte[]{}));
                        activityField.setAccessible(true);
                        result = (Activity) activityField.get(entry);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            String tag = (String) StringDecryptor.decrypt(
                16777217, 0, 0L, "", new byte[]{});
        }
        return result;
    }

    /**
     * Reads a declared field from the activity, using a class found by name, and compares its text
     * with the activity's component class name. Only when the class name does not contain that
     * text are the two joined by a separator and passed to StringDecryptor.decrypt with operation
     * code 16777222.
     */
    public static void reportActivityChange(Activity activity) {
        try {
            Class<?> declaringClass = Class.forName(
                (String) StringDecryptor.decrypt(
                    16777217, 0, 0L, "", new byte[]{}));
            Field field = declaringClass.getDeclaredField(
                (String) StringDecryptor.decrypt(
                    16777217, 0, 0L, "", new byte[]{}));
            field.setAccessible(true);
            // A null field value throws here, and the catch swallows it, so nothing is passed on.
            String value = field.get(activity).toString();
            String className = activity.getComponentName().getClassName();
            if (!className.contains(value)) {
                StringDecryptor.decrypt(
                    16777222,
                    0, 0L,
                    className + (String) StringDecryptor.decrypt(
                        16777217, 0, 0L, "", new byte[]{}) + value,
                    null);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Joins the page names of every registered callback with a separator, skipping callbacks that
     * return 0. For example, callbacks returning 3, 0 and 7 give 3, separator, 7, in HashMap
     * iteration order. The list is passed with the scene and the current time to
     * StringDecryptor.decrypt. Nothing is sent when there are no callbacks or when every callback
     * returns 0.
     */
    public static void reportScene(int scene) {
        String pageNames = null;
        HashMap callbacks = sceneCallbacks;
        if (callbacks != null && callbacks.size() > 0) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (Map.Entry entry : (Set<Map.Entry>) callbacks.entrySet()) {
                int value = ((MSManagerUtils.ScenePageNameCallback) entry.getValue()).getScenePageName();
                if (value == 0) continue;
                // The separator goes before each value after the first, so i counts only the
                // values actually appended.
                if (i > 0) {
                    sb.append((String) StringDecryptor.decrypt(
                        16777217, 0, 0L, "", new byte[]{}));
                }
                sb.append(value);
                i++;
            }
            pageNames = sb.toString();
        }
        if (!TextUtils.isEmpty(pageNames)) {
            StringDecryptor.decrypt(
                16777223,
                scene,
                System.currentTimeMillis(),
                pageNames,
                null);
        }
    }
}
