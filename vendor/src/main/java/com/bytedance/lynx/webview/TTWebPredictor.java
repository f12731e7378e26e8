/*
 * Forwards resource preload and removal requests to the glue bridge of the loaded web core. Every
 * method runs the same three checks: the SDK is initialized, a library loader exists, and that
 * loader has a non-null bridge. If any check fails the method returns false without calling
 * anything. Otherwise it returns the bridge's own boolean result, passing url, data and groupId
 * through unchanged.
 */
package com.bytedance.lynx.webview;

import com.bytedance.lynx.webview.glue.sdk113.ISdkToGlueSdk113;
import com.bytedance.lynx.webview.internal.TTWebContext;

import java.util.Map;
import java.util.Set;

public class TTWebPredictor {
    public static boolean preloadResource(String url, byte[] data, String groupId) {
        ISdkToGlueSdk113 glueBridge;
        // The bridge is only fetched after both earlier checks pass, because || short-circuits;
        // this is what keeps getGlueBridge from being called on a null loader.
        if (!TTWebSdk.isWebSdkInit() || TTWebContext.getInstance().getLibraryLoader() == null || (glueBridge = TTWebContext.getInstance().getLibraryLoader().getGlueBridge()) == null) {
            return false;
        }
        return glueBridge.preloadResource(url, data, groupId);
    }

    public static boolean preloadResourceFromByteArray(String url, String mimeType, byte[] data, String groupId) {
        ISdkToGlueSdk113 glueBridge;
        if (!TTWebSdk.isWebSdkInit() || TTWebContext.getInstance().getLibraryLoader() == null || (glueBridge = TTWebContext.getInstance().getLibraryLoader().getGlueBridge()) == null) {
            return false;
        }
        return glueBridge.preloadResourceFromByteArray(url, mimeType, data, groupId);
    }

    public static boolean preloadResourceFromLocalPath(String url, Map<String, String> pathMap, String groupId) {
        ISdkToGlueSdk113 glueBridge;
        if (!TTWebSdk.isWebSdkInit() || TTWebContext.getInstance().getLibraryLoader() == null || (glueBridge = TTWebContext.getInstance().getLibraryLoader().getGlueBridge()) == null) {
            return false;
        }
        return glueBridge.preloadResourceFromLocalPath(url, pathMap, groupId);
    }

    public static boolean preloadResourceFromNetwork(String key, Set<String> urls, String groupId) {
        ISdkToGlueSdk113 glueBridge;
        if (!TTWebSdk.isWebSdkInit() || TTWebContext.getInstance().getLibraryLoader() == null || (glueBridge = TTWebContext.getInstance().getLibraryLoader().getGlueBridge()) == null) {
            return false;
        }
        // The set is copied into an array in its own iteration order, so urls must be non-null
        // once the checks pass.
        return glueBridge.preloadResourceFromNetwork(key, urls.toArray(new String[0]), groupId);
    }

    public static boolean removeResourcesByGroupId(String groupId) {
        ISdkToGlueSdk113 glueBridge;
        if (!TTWebSdk.isWebSdkInit() || TTWebContext.getInstance().getLibraryLoader() == null || (glueBridge = TTWebContext.getInstance().getLibraryLoader().getGlueBridge()) == null) {
            return false;
        }
        return glueBridge.removeResourcesByGroupId(groupId);
    }
}
