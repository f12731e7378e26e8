/*
 * Holds the reply to the save call (an id, a URI and text content) and maps it to and from a
 * BamValue object. The id is kept as a String in Kotlin, but it goes out through
 * bamInt64NumberOrNull and comes back through readInt64, so on the wire it is an integer rather
 * than text.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SavePptEditJsonApiV1PptAgentPptEditJsonClawPutResponse2(
    val clawId: String? = null,
    val uri: String? = null,
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to clawId.bamInt64NumberOrNull(),
        "uri" to uri.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SavePptEditJsonApiV1PptAgentPptEditJsonClawPutResponse2? {
            if (json == null) return null
            return SavePptEditJsonApiV1PptAgentPptEditJsonClawPutResponse2(
                clawId = readInt64(json.fields["claw_id"]),
                uri = readString(json.fields["uri"]),
                content = readString(json.fields["content"]),
            )
        }
    }
}
