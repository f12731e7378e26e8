/*
 * Pairs a file path and a uri for an edited-file tool result and converts both to and from a
 * BamValue object under keys that match their names.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ToolsFrontendToolResultEditFile(
    val path: String? = null,
    val uri: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "path" to bamValueOrNull(path),
            "uri" to bamValueOrNull(uri),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultEditFile? {
            // A null object gives null. An object that lacks both keys still gives an instance,
            // with each field taken from readString.
            if (json == null) return null
            return ToolsFrontendToolResultEditFile(
                path = readString(json.fields["path"]),
                uri = readString(json.fields["uri"])
            )
        }
    }
}
