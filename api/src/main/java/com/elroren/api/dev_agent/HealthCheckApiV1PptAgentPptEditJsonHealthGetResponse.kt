/*
 * Reads and writes a reply whose JSON form is always an empty object; every incoming field is
 * dropped, and only a null argument makes fromJson return null rather than an instance.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class HealthCheckApiV1PptAgentPptEditJsonHealthGetResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): HealthCheckApiV1PptAgentPptEditJsonHealthGetResponse? {
            if (json == null) {
                return null
            }
            return HealthCheckApiV1PptAgentPptEditJsonHealthGetResponse(
            )
        }
    }
}
