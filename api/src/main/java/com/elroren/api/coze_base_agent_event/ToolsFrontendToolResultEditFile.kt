/*
 * Holds the path and uri of a file edited by a frontend tool, and maps them to and from a BamValue
 * object under the keys path and uri.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ToolsFrontendToolResultEditFile(
    val path: String? = null,
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
        "uri" to bamValueOrNull(uri),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultEditFile? {
            // A null object yields null, not an instance with both fields empty.
            if (json == null) return null
            return ToolsFrontendToolResultEditFile(
                path = readString(json.fields["path"]),
                uri = readString(json.fields["uri"]),
            )
        }
    }
}
