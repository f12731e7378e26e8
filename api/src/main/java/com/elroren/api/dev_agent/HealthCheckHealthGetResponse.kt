/*
 * Encodes a reply with no fields as an empty JSON object; fromJson discards any content and
 * returns null only when passed null.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class HealthCheckHealthGetResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): HealthCheckHealthGetResponse? {
            if (json == null) {
                return null
            }
            return HealthCheckHealthGetResponse(
            )
        }
    }
}
