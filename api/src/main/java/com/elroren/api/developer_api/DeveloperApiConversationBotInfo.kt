/*
 * Pairs a bot's participant info with a user's basic info and converts the pair to and from a
 * BamValue object under bot_info and user_info.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DeveloperApiConversationBotInfo(
    val botInfo: DeveloperApiMsgParticipantInfo? = null,
    val userInfo: DeveloperApiUserBasicInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_info" to bamValueOrNull(botInfo),
        "user_info" to bamValueOrNull(userInfo)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiConversationBotInfo? = if (json == null) null else {
            // Each nested field goes through readObject with a lambda calling the nested type's
            // own fromJson, so decoding of those objects stays in their classes.
            DeveloperApiConversationBotInfo(
                botInfo = readObject(json.fields["bot_info"]) { DeveloperApiMsgParticipantInfo.fromJson(it) },
                userInfo = readObject(json.fields["user_info"]) { DeveloperApiUserBasicInfo.fromJson(it) }
            )
        }
    }
}
