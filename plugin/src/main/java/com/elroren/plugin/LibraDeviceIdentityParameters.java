/*
 * Builds identity parameters: a single-entry uuid map for a non-empty uuid, otherwise an empty
 * immutable map.
 */
package com.elroren.plugin;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Map;

final class LibraDeviceIdentityParameters {
    private LibraDeviceIdentityParameters() {}

    public static Map<String, String> create(@Nullable String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            return Collections.emptyMap();
        }
        return Collections.singletonMap("uuid", uuid);
    }
}
