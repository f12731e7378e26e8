// Stand-in for the push SDK's service holder (com.bytedance.push.PushSupporter): its signal reporter sends to the push
// server, and there is none here, so no signal is sent and the listener hears false.
package com.bytedance.push;

import com.bytedance.push.event.sync.ISignalReporter;

public final class PushSupporter {
    private static final PushSupporter INSTANCE = new PushSupporter();

    private final SignalReportService signalReportService = new SignalReportService();

    private PushSupporter() {
    }

    public static PushSupporter get() {
        return INSTANCE;
    }

    public SignalReportService getSignalReportService() {
        return signalReportService;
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
