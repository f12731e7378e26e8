/*
 * Carries the single integration slug ID for an integration detail lookup. toJson and fromJson
 * convert it to and from a BamValue object under the key integration_slug_id, so both methods must
 * keep that key identical.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Integration Detail工具参数
 */
data class ServerIntegrationDetail(
    /** Integration slug ID */
    val integrationSlugId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "integration_slug_id" to bamValueOrNull(integrationSlugId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerIntegrationDetail? {
            // Null input gives null, not an instance whose ID is null.
            if (json == null) return null
            return ServerIntegrationDetail(
                integrationSlugId = json.fields["integration_slug_id"].readString()
            )
        }
    }
}
