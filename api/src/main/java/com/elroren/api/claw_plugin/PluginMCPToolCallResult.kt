/*
 * Represents the outcome of a tool call: a list of content blocks, a structured-content JSON
 * string, an error flag and meta JSON. toJson builds a BamValue object from these fields, and
 * fromJson rebuilds the class from the same keys.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginMCPToolCallResult(
    val content: List<PluginMCPContentBlock>? = null,
    val structuredContentJson: String? = null,
    val isError: Boolean? = null,
    val metaJson: String? = null,
) : BamJsonSerializable {
    /**
     * Two keys differ from their property names: isError is written as "is_error" and metaJson as
     * "_metaJson", and fromJson must use the same spellings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "structuredContentJson" to bamValueOrNull(structuredContentJson),
        "is_error" to bamValueOrNull(isError),
        "_metaJson" to bamValueOrNull(metaJson),
    )

    companion object {
        // A null object gives null. Content is decoded item by item: readList walks the list, and
        // each item passes through readObject into PluginMCPContentBlock.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PluginMCPToolCallResult? {
            if (json == null) return null
            return PluginMCPToolCallResult(
                content = readList(json.fields["content"]) { item ->
                    readObject(item) { value -> PluginMCPContentBlock.fromJson(value) }
                },
                structuredContentJson = readString(json.fields["structuredContentJson"]),
                isError = readBoolean(json.fields["is_error"]),
                metaJson = readString(json.fields["_metaJson"]),
            )
        }
    }
}
