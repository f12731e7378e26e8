/*
 * Holds an optional path and uri and converts them to and from a BamValue object. toJson and
 * fromJson use the same two keys, so a round trip keeps both strings.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ToolsFrontendToolResultReadFile(
    val path: String? = null,
    val uri: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
        "uri" to bamValueOrNull(uri)
    )

    companion object {
        // Returns null only when json is null. For any other object it always builds an instance
        // from whatever readString yields for each key.
        fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultReadFile? = json?.let { ToolsFrontendToolResultReadFile(
            path = readString(it.fields["path"]),
            uri = readString(it.fields["uri"])
        ) }
    }
}
