/*
 * Describes an image operation by type and modify query, with source and result images given both
 * singly and as lists, all held as AgentFileInfo. toJson and fromJson use the same snake_case
 * keys, and every image field is decoded through AgentFileInfo.fromJson.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AgentImageOperate(
    val fromImage: AgentFileInfo? = null,
    val type: String? = null,
    val modifyQuery: String? = null,
    val toImage: AgentFileInfo? = null,
    val fromImages: List<AgentFileInfo>? = null,
    val toImages: List<AgentFileInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "from_image" to bamValueOrNull(fromImage),
        "type" to bamValueOrNull(type),
        "modify_query" to bamValueOrNull(modifyQuery),
        "to_image" to bamValueOrNull(toImage),
        "from_images" to bamValueOrNull(fromImages),
        "to_images" to bamValueOrNull(toImages),
    )

    public companion object {
        // Returns null only for a null json; single images go straight through readObject, while
        // the list fields wrap that same readObject call for each element inside readList.
        public fun fromJson(json: BamValue.ObjectValue?): AgentImageOperate? = json?.let { obj ->
            AgentImageOperate(
                fromImage = readObject(obj.fields["from_image"]) { value -> AgentFileInfo.fromJson(value) },
                type = readString(obj.fields["type"]),
                modifyQuery = readString(obj.fields["modify_query"]),
                toImage = readObject(obj.fields["to_image"]) { value -> AgentFileInfo.fromJson(value) },
                fromImages = readList(obj.fields["from_images"]) { readObject(it) { value -> AgentFileInfo.fromJson(value) } },
                toImages = readList(obj.fields["to_images"]) { readObject(it) { value -> AgentFileInfo.fromJson(value) } },
            )
        }
    }
}
