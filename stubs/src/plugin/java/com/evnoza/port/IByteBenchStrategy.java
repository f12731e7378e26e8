// Stand-in for the device-benchmark SDK's IByteBenchStrategy (com.evnoza.port): configured with init, then asked for
// device features, which it writes into the Bundle; the answer tells whether it had any.
package com.evnoza.port;

import android.os.Bundle;
import com.evnoza.settings.StrategySettings;

public interface IByteBenchStrategy {
    void init(StrategySettings settings);

    Boolean getDeviceFeature(BTCFeature[] features, Bundle result);
}
