/*
 * Represents a built-in tool call's outcome as an optional list of content parts plus an error
 * flag. Both are written under the keys content and is_error and read back from the same keys.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class PluginBuiltinToolCallResult(
    val content: List<PluginToolContentPart>? = null,
    val isError: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to content.bamValueOrNull(),
        "is_error" to isError.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginBuiltinToolCallResult? {
            if (json == null) return null
            return PluginBuiltinToolCallResult(
                content = readList(json.fields["content"]) { item -> readObject(item) { PluginToolContentPart.fromJson(it) } },
                isError = json.fields["is_error"].readBoolean(),
            )
        }
    }
}
