// Stand-in for the AppLog SDK's sampling helper (com.bytedance.applog.monitor.v3.RandomUtils): hits with probability
// rate / base.
package com.bytedance.applog.monitor.v3;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomUtils {
    private RandomUtils() {
    }

    public static boolean randomSamplingHit(int rate, int base) {
        return rate > 0 && ThreadLocalRandom.current().nextInt(base) < rate;
    }
}
