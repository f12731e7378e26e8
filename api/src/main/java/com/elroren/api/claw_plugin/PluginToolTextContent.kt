/*
 * Wraps a piece of text in an optional content string and maps it to and from a BamValue object
 * under the single key content.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PluginToolTextContent(
    val content: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to content.bamValueOrNull()
    )

    companion object {
        // Returns null only when given null; otherwise it reads the content key.
        fun fromJson(json: BamValue.ObjectValue?): PluginToolTextContent? {
            if (json == null) {
                return null
            }
            return PluginToolTextContent(
                content = json.fields["content"].readString()
            )
        }
    }
}
