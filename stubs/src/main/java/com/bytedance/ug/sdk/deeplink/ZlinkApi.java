// Stand-in for the vendor deep-link SDK (com.bytedance.ug.sdk.deeplink.ZlinkApi), not in the tree and not served by any
// registry. It recognises the host's links (its custom schemes, and https links on the App Link hosts), hands a custom
// link to the host at once, resolves an App Link through the host's INetwork.fetchScheme (the Location it redirects to),
// and, with auto-check on and privacy confirmed, looks at the clipboard through the registered handler when the app comes
// to the foreground.
package com.bytedance.ug.sdk.deeplink;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ug.sdk.deeplink.api.IClipboardHandler;
import com.bytedance.ug.sdk.deeplink.callback.CallBackForFetchScheme;
import com.bytedance.ug.sdk.deeplink.interfaces.IClipboard;
import com.bytedance.ug.sdk.deeplink.interfaces.INetwork;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ZlinkApi {
    public static final ZlinkApi INSTANCE = new ZlinkApi();
    private static final int FETCH_TIMEOUT_MS = 5000;

    private final Map<Class<?>, Object> apis = new ConcurrentHashMap<>();
    private final LaunchLogManager launchLogManager = new LaunchLogManager(this);
    private volatile ZlinkDependAbility ability;
    private volatile boolean lifecycleRegistered;
    private int startedActivities;

    private ZlinkApi() {
    }

    public void init(ZlinkDependAbility ability) {
        this.ability = ability;
    }

    IZlinkDepend depend() {
        ZlinkDependAbility a = ability;
        return a == null ? null : a.depend;
    }

    public LaunchLogManager getLaunchLogManager() {
        return launchLogManager;
    }

    public <T> void registerApi(Class<T> type, T impl) {
        apis.put(type, impl);
    }

    public IClipboardHandler getClipboardHandler() {
        return (IClipboardHandler) apis.get(IClipboardHandler.class);
    }

    /** The clipboard service the host gave in init, or null. */
    public IClipboard getClipboard() {
        ZlinkDependAbility a = ability;
        return a == null ? null : (IClipboard) a.services.get(IClipboard.class);
    }

    public synchronized void registerLifeCycle(Application application) {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                boolean toForeground;
                synchronized (ZlinkApi.this) {
                    toForeground = startedActivities++ == 0;
                }
                if (toForeground) {
                    checkClipboard(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                synchronized (ZlinkApi.this) {
                    startedActivities = Math.max(0, startedActivities - 1);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void checkClipboard(Activity activity) {
        ZlinkDependAbility a = ability;
        IClipboardHandler handler = getClipboardHandler();
        IClipboard clipboard = getClipboard();
        if (a == null || !a.autoCheck || a.forbiddenCheckClipboard || handler == null || clipboard == null
                || !a.depend.isConfirmedPrivacy()) {
            return;
        }
        ClipData data = clipboard.getClipBoardContent(activity);
        if (data != null && data.getItemCount() > 0) {
            new Thread(() -> handler.checkScheme(data), "ZlinkClipboardCheck").start();
        }
    }

    /** Hands the outcome of a clipboard check to the host. */
    public void reportClipboardResult(boolean success, String scheme) {
        IZlinkDepend d = depend();
        if (d != null) {
            d.dealWithClipboard(success, scheme, false);
        }
    }

    /** Whether the link is one of the host's own of that kind. */
    public boolean isZlink(Uri uri, SchemeType type) {
        ZlinkDependAbility a = ability;
        if (uri == null || uri.getScheme() == null || a == null) {
            return false;
        }
        String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
        if (type != SchemeType.APP_LINK) {
            List<String> schemes = a.depend.getSchemeList();
            if (schemes != null) {
                for (String s : schemes) {
                    if (s != null && s.equalsIgnoreCase(scheme)) {
                        return true;
                    }
                }
            }
        }
        if (type != SchemeType.CUSTOM && ("https".equals(scheme) || "http".equals(scheme))
                && a.appLinkCallback != null && uri.getHost() != null) {
            List<String> hosts = a.appLinkCallback.getHostList();
            return hosts != null && hosts.contains(uri.getHost().toLowerCase(Locale.ROOT));
        }
        return false;
    }

    /** Takes the link an intent carries: a custom link goes to the host, an App Link is resolved first. */
    public boolean parseNewIntent(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        ZlinkDependAbility a = ability;
        if (a == null || uri == null) {
            return false;
        }
        if (isZlink(uri, SchemeType.CUSTOM)) {
            return a.depend.dealWithSchema(uri.toString());
        }
        if (!isZlink(uri, SchemeType.APP_LINK)) {
            return false;
        }
        INetwork network = (INetwork) a.services.get(INetwork.class);
        if (network == null) {
            a.appLinkCallback.dealWithSchemaIsEmpty();
            return false;
        }
        String prefix = uri.getScheme() + "://" + uri.getHost() + "/";
        network.fetchScheme(prefix, uri.toString(), FETCH_TIMEOUT_MS, new CallBackForFetchScheme() {
            @Override
            public void onSuccess(int code, String scheme) {
                if (scheme == null || scheme.isEmpty()) {
                    a.appLinkCallback.dealWithSchemaIsEmpty();
                } else {
                    a.appLinkCallback.dealWithSchema(scheme);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                a.depend.log(6, "ZlinkApi", "App Link not resolved: " + uri, error);
                a.appLinkCallback.dealWithSchemaIsEmpty();
            }
        });
        return true;
    }
}
