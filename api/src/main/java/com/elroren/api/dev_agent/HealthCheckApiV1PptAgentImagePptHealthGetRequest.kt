/*
 * Maps a request with no parameters to and from the JSON object model: toJson always emits an
 * empty object, and fromJson ignores every field, returning null only for null input.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class HealthCheckApiV1PptAgentImagePptHealthGetRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): HealthCheckApiV1PptAgentImagePptHealthGetRequest? {
            if (json == null) {
                return null
            }
            return HealthCheckApiV1PptAgentImagePptHealthGetRequest(
            )
        }
    }
}
