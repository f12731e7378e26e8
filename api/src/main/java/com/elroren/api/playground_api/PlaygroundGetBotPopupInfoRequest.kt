/*
 * Models a popup info request that names a bot and the popup types wanted, and converts it to and
 * from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundGetBotPopupInfoRequest(val botPopupTypes: List<PlaygroundBotPopupType>? = null, val botId: String? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetBotPopupInfoRequest? {
            if (json == null) return null
            // A null json returns null before any key is read. bot_popup_types is read through
            // readList, with PlaygroundBotPopupType.fromJson as the converter for each value.
            return PlaygroundGetBotPopupInfoRequest(
                botPopupTypes = readList(json.fields["bot_popup_types"]) { value -> PlaygroundBotPopupType.fromJson(value) },
                botId = readString(json.fields["bot_id"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_popup_types" to botPopupTypes.bamValueOrNull(),
            "bot_id" to botId.bamValueOrNull()
        )
    }
}
