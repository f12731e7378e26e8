/*
 * Turns a parameterless request into an empty JSON object and back; fromJson builds a fresh
 * instance for any non-null object, whatever its fields, and returns null for null.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class HealthCheckApiV1PptAgentPptEditJsonHealthGetRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): HealthCheckApiV1PptAgentPptEditJsonHealthGetRequest? {
            if (json == null) {
                return null
            }
            return HealthCheckApiV1PptAgentPptEditJsonHealthGetRequest(
            )
        }
    }
}
