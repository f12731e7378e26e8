/*
 * Represents a health-check request with no fields: fromJson only checks its input for null, and
 * toJson always returns an empty object.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class HealthCheckApiV1PptAgentHealthGetRequest : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): HealthCheckApiV1PptAgentHealthGetRequest? {
            if (json == null) return null
            return HealthCheckApiV1PptAgentHealthGetRequest()
        }
    }

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
}
