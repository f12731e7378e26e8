// Stand-in for the push SDK's host configuration base (com.bytedance.push.configuration.AbsBDPushConfiguration), not in
// the tree and not served by any registry: the host subclasses it to hand the SDK its identity, click handling and
// event forwarding. There is no push channel here (see BDPush), so nothing reads it but the host itself.
package com.bytedance.push.configuration;

import android.app.Application;

import com.bytedance.push.frontier.FrontierStrategy;
import com.bytedance.push.interfaze.IEventSender;
import com.bytedance.push.interfaze.OnPushClickListener;

public abstract class AbsBDPushConfiguration {
    private final Application application;

    public AbsBDPushConfiguration(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public abstract BDPushBaseConfiguration getBDPushBaseConfiguration();

    public abstract String getSessionId();

    public abstract FrontierStrategy getFrontierMode();

    public abstract OnPushClickListener getOnPushClickListener();

    public abstract IEventSender getEventSender();

    public abstract boolean autoInitRedBadge();

    public abstract boolean enableAutoRequestSettings();

    public abstract boolean enableAutoStart();

    public abstract boolean enableAutoInit();

    public abstract boolean autoRequestNotificationPermission();

    public abstract boolean enableALog();
}
