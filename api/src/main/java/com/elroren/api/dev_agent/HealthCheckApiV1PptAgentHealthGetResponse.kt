/*
 * Represents a health-check response with no fields. Any non-null object parses to a new instance
 * whatever its contents, and the instance serializes to an empty map.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class HealthCheckApiV1PptAgentHealthGetResponse : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): HealthCheckApiV1PptAgentHealthGetResponse? {
            if (json == null) return null
            return HealthCheckApiV1PptAgentHealthGetResponse()
        }
    }

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
}
