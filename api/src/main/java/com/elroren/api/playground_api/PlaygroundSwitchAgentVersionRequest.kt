/*
 * Request to switch an agent's version, naming the bot, its space and the operation, serialized
 * under snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundSwitchAgentVersionRequest(
    val botId: String? = null,
    val spaceId: String? = null,
    val operateType: PlaygroundAgentVersionOperate? = null,
) :
    BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "space_id" to bamValueOrNull(spaceId),
        "operate_type" to bamValueOrNull(operateType),
    )

    companion object {
        // Null json yields null; operate_type is decoded by the enum's own fromJson, so an unknown
        // value becomes null, while bot_id and space_id are read as plain strings.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSwitchAgentVersionRequest? = json?.let { PlaygroundSwitchAgentVersionRequest(
            botId = readString(json.fields["bot_id"]),
            spaceId = readString(json.fields["space_id"]),
            operateType = PlaygroundAgentVersionOperate.fromJson(json.fields["operate_type"]),
        ) }
    }
    }
