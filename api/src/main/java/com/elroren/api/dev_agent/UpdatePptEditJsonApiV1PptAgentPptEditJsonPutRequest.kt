/*
 * Models a request body holding an id, a list of Double values as content, and a file name,
 * converted to and from a JSON object. toJson and fromJson share the keys id, content and
 * file_name.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class UpdatePptEditJsonApiV1PptAgentPptEditJsonPutRequest(
    val id: String? = null,
    val content: List<Double>? = null,
    val fileName: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "content" to bamValueOrNull(content),
        "file_name" to bamValueOrNull(fileName),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): UpdatePptEditJsonApiV1PptAgentPptEditJsonPutRequest? =
            json?.let {
                UpdatePptEditJsonApiV1PptAgentPptEditJsonPutRequest(
                    id = json.fields["id"].readInt64(),
                    content = json.fields["content"].readList { element -> element.readDouble() },
                    fileName = json.fields["file_name"].readString(),
                )
            }
    }
}
