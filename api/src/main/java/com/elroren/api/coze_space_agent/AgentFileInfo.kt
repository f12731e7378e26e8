/*
 * Describes a file by name, uri, url, a numeric tag and a file type, serialized to and from a
 * BamValue object under snake_case keys. Four fields go through the generic read helpers, while
 * the file type is handed to AgentFileType's own fromJson.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 文件相关对象
 */
data class AgentFileInfo(
    val name: String? = null,
    val uri: String? = null,
    val url: String? = null,
    val tag: Double? = null,
    val fileType: AgentFileType? = null
) : BamJsonSerializable {
        override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "uri" to uri.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "tag" to tag.bamValueOrNull(),
        "file_type" to fileType.bamValueOrNull()
    )

    companion object {
                // Returns null for a null object; tag is read with readDouble, so it round-trips
                // as a Double.
                fun fromJson(json: BamValue.ObjectValue?): AgentFileInfo? {
            if (json == null) return null
            // Unlike the other fields, the raw file_type value goes straight to
            // AgentFileType.fromJson with no readObject step.
            return AgentFileInfo(
                name = json.fields["name"].readString(),
            uri = json.fields["uri"].readString(),
            url = json.fields["url"].readString(),
            tag = json.fields["tag"].readDouble(),
            fileType = AgentFileType.fromJson(json.fields["file_type"])
            )
        }

    }

}
