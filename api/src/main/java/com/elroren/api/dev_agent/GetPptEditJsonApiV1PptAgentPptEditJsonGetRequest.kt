/*
 * Moves a request's one id to and from a BamValue object under the key id.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class GetPptEditJsonApiV1PptAgentPptEditJsonGetRequest(
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetPptEditJsonApiV1PptAgentPptEditJsonGetRequest? {
            // A null json gives back a null request, not a request whose id is null.
            if (json == null) return null
            return GetPptEditJsonApiV1PptAgentPptEditJsonGetRequest(
                id = json.fields["id"].readInt64(),
            )
        }
    }
}
