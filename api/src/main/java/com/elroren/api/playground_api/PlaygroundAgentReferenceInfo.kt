/*
 * Pairs a reference id with a version and converts them to and from a Bam JSON object. These keys
 * are PascalCase ("ReferenceId", "Version"), not the snake_case that PlaygroundAgentInfoApi uses.
 * toJson and fromJson have to spell them the same way, or a round trip loses the values.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundAgentReferenceInfo (
    val referenceId: String? = null,
    val version: String? = null
): BamJsonSerializable {
    override fun toJson() = bamObject(
        "ReferenceId" to bamValueOrNull(referenceId),
        "Version" to bamValueOrNull(version)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundAgentReferenceInfo? {
            json ?: return null
            return PlaygroundAgentReferenceInfo(
                referenceId = readString(json.fields["ReferenceId"]),
                version = readString(json.fields["Version"])
            )
        }
    }
}
