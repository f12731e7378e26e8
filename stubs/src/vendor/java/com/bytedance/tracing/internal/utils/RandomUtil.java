// Stand-in for the tracing SDK's random helper (com.bytedance.tracing.internal.utils.RandomUtil): a random id,
// never 0 (0 reads as "no id").
package com.bytedance.tracing.internal.utils;

import java.security.SecureRandom;

public final class RandomUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    public static long uniqueId() {
        long id;
        do {
            id = RANDOM.nextLong();
        } while (id == 0L);
        return id;
    }
}
