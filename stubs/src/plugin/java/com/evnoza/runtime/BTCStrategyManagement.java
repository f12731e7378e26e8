// Stand-in for the device-benchmark SDK's BTCStrategyManagement (com.evnoza.runtime): one strategy per app id. The
// benchmark service is not here, so a strategy keeps its settings and has no device scores to report (false, the
// Bundle left as it was).
package com.evnoza.runtime;

import android.os.Bundle;
import com.evnoza.port.BTCFeature;
import com.evnoza.port.IByteBenchStrategy;
import com.evnoza.settings.StrategySettings;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BTCStrategyManagement {
    private static final BTCStrategyManagement INSTANCE = new BTCStrategyManagement();
    private final Map<Integer, IByteBenchStrategy> strategies = new ConcurrentHashMap<>();

    public static BTCStrategyManagement getInstance() {
        return INSTANCE;
    }

    public IByteBenchStrategy getByteBenchStrategy(int appId) {
        return strategies.computeIfAbsent(appId, id -> new IByteBenchStrategy() {
            private volatile StrategySettings settings;

            @Override
            public void init(StrategySettings strategySettings) {
                settings = strategySettings;
            }

            @Override
            public Boolean getDeviceFeature(BTCFeature[] features, Bundle result) {
                return false;
            }
        });
    }
}
