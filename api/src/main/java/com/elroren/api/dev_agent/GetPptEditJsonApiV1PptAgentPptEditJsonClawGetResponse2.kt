/*
 * Converts a claw result with three optional fields to and from a BamValue object. toJson writes
 * the keys claw_id, uri and content, and fromJson reads the same keys.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class GetPptEditJsonApiV1PptAgentPptEditJsonClawGetResponse2(
    val clawId: String? = null,
    val uri: String? = null,
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId),
        "uri" to bamValueOrNull(uri),
        "content" to bamValueOrNull(content),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetPptEditJsonApiV1PptAgentPptEditJsonClawGetResponse2? {
            if (json == null) return null
            return GetPptEditJsonApiV1PptAgentPptEditJsonClawGetResponse2(
                clawId = json.fields["claw_id"].readInt64(),
                uri = json.fields["uri"].readString(),
                content = json.fields["content"].readString(),
            )
        }
    }
}
