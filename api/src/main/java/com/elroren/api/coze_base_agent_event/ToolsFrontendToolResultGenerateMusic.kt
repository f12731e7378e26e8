/*
 * Carries the result of a music generation call as consumption info plus a list of generated
 * items, and converts it to and from a BamValue object. fromJson hands consume_info to
 * ToolsConsumeInfo.fromJson and each items entry to ToolsGenerateMusicItem.fromJson, mirroring the
 * keys toJson writes.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ToolsFrontendToolResultGenerateMusic(
    val consumeInfo: ToolsConsumeInfo? = null,
    val items: List<ToolsGenerateMusicItem>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "consume_info" to consumeInfo.bamValueOrNull(),
        "items" to items.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultGenerateMusic? {
            // A null object gives a null result, not an instance with both fields empty.
            if (json == null) return null
            return ToolsFrontendToolResultGenerateMusic(
                consumeInfo = json.fields["consume_info"].readObject { objJson ->
                    ToolsConsumeInfo.fromJson(objJson)
                },
                items = json.fields["items"].readList { item ->
                    item.readObject { objJson -> ToolsGenerateMusicItem.fromJson(objJson) }
                }
            )
        }
    }
}
