/*
 * Wraps a list of generated video items in a one-field object and converts it to and from a
 * BamValue object, with fromJson handing each items entry to ToolsGenerateVideoItem.fromJson.
 * Unlike the image and music results, it carries no consume_info.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ToolsFrontendToolResultGenerateVideo(
    val items: List<ToolsGenerateVideoItem>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to items.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ToolsFrontendToolResultGenerateVideo? {
            // Null input returns null, keeping an absent result distinct from one with no items.
            if (json == null) return null
            return ToolsFrontendToolResultGenerateVideo(
                items = json.fields["items"].readList { item ->
                    item.readObject { objJson -> ToolsGenerateVideoItem.fromJson(objJson) }
                }
            )
        }
    }
}
