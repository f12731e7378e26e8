/*
 * Holds a request that pairs an id and a file name with a list of doubles as content. It converts
 * the request to and from a BamValue object under the keys "id", "content" and "file_name".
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

data class CreatePptEditJsonApiV1PptAgentPptEditJsonPostRequest(
    val id: String? = null,
    val content: List<Double>? = null,
    val fileName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id.let { it }),
        "content" to bamValueOrNull(content.let { it }),
        "file_name" to bamValueOrNull(fileName.let { it })
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CreatePptEditJsonApiV1PptAgentPptEditJsonPostRequest? = json?.let {
            CreatePptEditJsonApiV1PptAgentPptEditJsonPostRequest(
                id = readInt64(it.fields["id"]).let { it },
                content = readList(it.fields["content"]) { value -> readDouble(value) }.let { it },
                fileName = readString(it.fields["file_name"]).let { it }
            )
        }
    }
}
