/*
 * Names a popup type and a bot id for a popup-info update, and maps both to and from a BamValue
 * object under the keys bot_popup_type and bot_id.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundUpdateBotPopupInfoRequest(
    val botPopupType: PlaygroundBotPopupType? = null,
    val botId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_popup_type" to bamValueOrNull(botPopupType),
        "bot_id" to bamValueOrNull(botId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateBotPopupInfoRequest? {
            if (json == null) return null
            // PlaygroundBotPopupType.fromJson receives the raw field value and converts it itself,
            // while botId goes through readString.
            return PlaygroundUpdateBotPopupInfoRequest(
                botPopupType = PlaygroundBotPopupType.fromJson(json.fields["bot_popup_type"]),
                botId = json.fields["bot_id"].readString(),
            )
        }
    }
}
