/*
 * Carries a URI and a list of doubles as a request body, and converts it to and from a BamValue
 * object under the keys uri and content.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class SavePptEditJsonApiV1PptAgentPptEditJsonClawPutRequest(
    val uri: String? = null,
    val content: List<Double>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to uri.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
    )

    companion object {
        // Null input yields null, not a request with null fields. Otherwise the URI goes through
        // readString and each list element is passed through readDouble.
        fun fromJson(json: BamValue.ObjectValue?): SavePptEditJsonApiV1PptAgentPptEditJsonClawPutRequest? {
            if (json == null) return null
            return SavePptEditJsonApiV1PptAgentPptEditJsonClawPutRequest(
                uri = readString(json.fields["uri"]),
                content = readList(json.fields["content"]) { value -> readDouble(value) },
            )
        }
    }
}
