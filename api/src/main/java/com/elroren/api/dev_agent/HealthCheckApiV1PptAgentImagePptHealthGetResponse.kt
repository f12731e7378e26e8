/*
 * Represents a reply with no body as an empty JSON object; fromJson accepts any object and
 * discards its contents, yielding null solely when given null, and instances compare by identity.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class HealthCheckApiV1PptAgentImagePptHealthGetResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): HealthCheckApiV1PptAgentImagePptHealthGetResponse? {
            if (json == null) {
                return null
            }
            return HealthCheckApiV1PptAgentImagePptHealthGetResponse(
            )
        }
    }
}
