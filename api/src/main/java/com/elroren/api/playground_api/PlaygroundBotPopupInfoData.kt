/*
 * Wraps a single map of bot popup count information, written and read under the key
 * bot_popup_count_info, with its values kept as raw BamValue entries.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class PlaygroundBotPopupInfoData(
    val botPopupCountInfo: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_popup_count_info" to botPopupCountInfo.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotPopupInfoData? {
            // A null object gives null, not an empty instance.
            if (json == null) return null

            return PlaygroundBotPopupInfoData(
                botPopupCountInfo = json.fields["bot_popup_count_info"].readJsonObject(),
            )
        }
    }
}
