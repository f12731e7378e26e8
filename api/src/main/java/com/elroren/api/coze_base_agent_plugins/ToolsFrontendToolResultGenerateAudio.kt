/*
 * Builds the generate-audio tool result from a ToolsConsumeInfo and a list of
 * ToolsGenerateAudioItem, and converts it to and from a BamValue object under consume_info and
 * items. Parsing of nested values is left to each type's own fromJson, so this class only wires
 * keys to types.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ToolsFrontendToolResultGenerateAudio(
    val consumeInfo: ToolsConsumeInfo? = null,
    val items: List<ToolsGenerateAudioItem>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "consume_info" to bamValueOrNull(consumeInfo),
            "items" to bamValueOrNull(items),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultGenerateAudio? {
            if (json == null) return null
            return ToolsFrontendToolResultGenerateAudio(
                consumeInfo = readObject(json.fields["consume_info"]) {
                    ToolsConsumeInfo.fromJson(it)
                },
                items = readList(json.fields["items"]) {
                    readObject(it) {
                        ToolsGenerateAudioItem.fromJson(it)
                    }
                }
            )
        }
    }
}
