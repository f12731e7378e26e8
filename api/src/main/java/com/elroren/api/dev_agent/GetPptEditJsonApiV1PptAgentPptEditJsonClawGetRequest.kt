/*
 * Carries the optional uri for GET /api/v1/ppt-agent/ppt-edit-json/claw and converts it to and
 * from a BamValue object, so fromJson can rebuild what toJson wrote.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Request for GET /api/v1/ppt-agent/ppt-edit-json/claw
 */
data class GetPptEditJsonApiV1PptAgentPptEditJsonClawGetRequest(
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The "uri" key matches this endpoint's only query key in DevAgentApiContract.
        return bamObject(
            "uri" to bamValueOrNull(uri),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetPptEditJsonApiV1PptAgentPptEditJsonClawGetRequest? {
            // A missing object gives a null request, not one with a null uri.
            if (json == null) return null
            return GetPptEditJsonApiV1PptAgentPptEditJsonClawGetRequest(
                uri = json.fields["uri"]?.readString(),
            )
        }
    }
}
