/*
 * Maps a write-file tool result, made of an optional path and uri, to and from a BamValue object
 * under keys that match the property names, so the output of toJson can be passed back to
 * fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ToolsFrontendToolResultWriteFile(
    val path: String? = null,
    val uri: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(this.path),
        "uri" to bamValueOrNull(this.uri)
    )

    companion object {
        // A null object yields a null result, not an instance whose fields are both null.
        fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultWriteFile? {
            if (json == null) {
                return null
            }
            return ToolsFrontendToolResultWriteFile(
                path = json.fields["path"].readString(),
                uri = json.fields["uri"].readString()
            )
        }
    }
}
