/*
 * Serializes a request with no parameters as an empty object; fromJson returns null for null input
 * and otherwise a new instance, ignoring all fields.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class HealthCheckHealthGetRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): HealthCheckHealthGetRequest? {
            if (json == null) {
                return null
            }
            return HealthCheckHealthGetRequest(
            )
        }
    }
}
