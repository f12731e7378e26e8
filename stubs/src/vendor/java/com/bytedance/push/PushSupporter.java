// Stand-in for the push SDK's service holder (com.bytedance.push.PushSupporter): its signal reporter sends to the push
// server, and there is none here, so no signal is sent and the listener hears false. The host gives it no common
// params here (an empty map each time); no account service gives a profile id, and channels handed to the
// notification service are not made.
package com.bytedance.push;

import android.content.Context;

import com.bytedance.push.event.sync.ISignalReporter;
import com.bytedance.push.model.PushNotificationChannel;
import com.bytedance.push.third.IPushAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PushSupporter {
    private static final PushSupporter INSTANCE = new PushSupporter();

    private final SignalReportService signalReportService = new SignalReportService();
    private final ProfileIdService profileIdService = new ProfileIdService();
    private final NotificationService notificationService = new NotificationService();

    private PushSupporter() {
    }

    public static PushSupporter get() {
        return INSTANCE;
    }

    public SignalReportService getSignalReportService() {
        return signalReportService;
    }

    public Map<String, String> getCommonParams() {
        return new HashMap<>();
    }

    public ProfileIdService getIProfileIdService() {
        return profileIdService;
    }

    public NotificationService getNotificationService() {
        return notificationService;
    }

    public static final class ProfileIdService {
        public String onLogIn(IPushAdapter adapter) {
            return null;
        }

        public void onLogOut(IPushAdapter adapter) {
        }

        public String onAccountSwitch(IPushAdapter adapter) {
            return null;
        }
    }

    public static final class NotificationService {
        public void createChannels(Context context, List<PushNotificationChannel> channels) {
        }
    }

    public static final class SignalReportService {
        private final ISignalReporter reporter = (config, signalName, triggerScene, params, listener) -> {
            if (listener != null) {
                listener.onFinished(false, "no push server");
            }
        };

        public ISignalReporter getISignalReporter() {
            return reporter;
        }
    }
}
