// Stand-in for the vendor deep-link SDK's set-up (com.bytedance.ug.sdk.deeplink.ZlinkDependAbility), not in the tree and
// not served by any registry: what ZlinkApi.init is given. The clipboard-outside, app-link launch log and Huawei
// referrer choices are taken and not kept: nothing here reads them.
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class ZlinkDependAbility {
    final boolean debug;
    final Application application;
    final boolean forbiddenCheckClipboard;
    final boolean autoCheck;
    final IZlinkDepend depend;
    final Map<Class<?>, Object> services;
    final CallBackForAppLink appLinkCallback;

    private ZlinkDependAbility(Builder b) {
        debug = b.debug;
        application = b.application;
        forbiddenCheckClipboard = b.forbiddenCheckClipboard;
        autoCheck = b.autoCheck;
        depend = b.depend;
        services = new HashMap<>(b.services);
        appLinkCallback = b.appLinkCallback;
    }

    public static final class Builder {
        private boolean debug;
        private Application application;
        private boolean forbiddenCheckClipboard;
        private boolean autoCheck;
        private IZlinkDepend depend;
        private final Map<Class<?>, Object> services = new HashMap<>();
        private CallBackForAppLink appLinkCallback;

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder withEnableClipboardOutside(boolean enable) {
            return this;
        }

        public Builder withForbiddenCheckClipBoard(boolean forbidden) {
            forbiddenCheckClipboard = forbidden;
            return this;
        }

        /** Check the clipboard by itself each time the app comes to the foreground. */
        public Builder withAutoCheck(boolean autoCheck) {
            this.autoCheck = autoCheck;
            return this;
        }

        public Builder withZlinkDepend(IZlinkDepend depend) {
            this.depend = depend;
            return this;
        }

        public <T> Builder withService(Class<T> type, T service) {
            services.put(type, service);
            return this;
        }

        public Builder withLaunchLogForAppLink(boolean enable, String activityName) {
            return this;
        }

        public Builder withHuaWeiReferrer(boolean enable) {
            return this;
        }

        public Builder withCallBackForAppLink(CallBackForAppLink callback) {
            appLinkCallback = callback;
            return this;
        }

        public ZlinkDependAbility build() {
            if (application == null || depend == null) {
                throw new IllegalStateException("ZlinkDependAbility needs an application and a ZlinkDepend");
            }
            return new ZlinkDependAbility(this);
        }
    }
}
