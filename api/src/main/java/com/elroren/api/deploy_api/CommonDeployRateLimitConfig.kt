/*
 * Converts a rate limit setting between a JSON object and a data class that holds an on/off flag
 * and two numeric limits, qps and qpm. fromJson reads each property by its key, and toJson writes
 * back under those same keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class CommonDeployRateLimitConfig(
        val enabled: Boolean? = null,
        val qps: Double? = null,
        val qpm: Double? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null, not a config with every property null, so callers can tell
         * whether the object was present.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonDeployRateLimitConfig? {
            return json?.let {
                CommonDeployRateLimitConfig(
                        enabled = it.fields["enabled"].readBoolean(),
                        qps = it.fields["qps"].readDouble(),
                        qpm = it.fields["qpm"].readDouble(),
                )
            }
        }
    }

    /**
     * Uses exactly the keys fromJson reads: enabled, qps and qpm.
     */
    override fun toJson(): BamValue.ObjectValue =
            bamObject(
                    "enabled" to bamValueOrNull(enabled),
                    "qps" to bamValueOrNull(qps),
                    "qpm" to bamValueOrNull(qpm),
            )
}
