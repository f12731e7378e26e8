/*
 * Carries a bot's id, name, description, icon URI and icon URL, plus nested voice info, and
 * converts them to and from a BamValue object with snake_case keys. toJson writes the same six
 * keys that fromJson reads, so a serialized bot info can be parsed back. Parsing the nested
 * voice_info object is handed to DeveloperApiInitVoicesInfo.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiInitBotInfo(
    val botId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val voiceInfo: DeveloperApiInitVoicesInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_uri" to bamValueOrNull(iconUri),
        "icon_url" to bamValueOrNull(iconUrl),
        "voice_info" to bamValueOrNull(voiceInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiInitBotInfo? {
            // A null object gives a null result rather than a bot info with every field null.
            if (json == null) return null
            // The five string fields are read directly. voice_info goes through readObject with a
            // lambda, so its nested object is parsed by DeveloperApiInitVoicesInfo.fromJson rather
            // than here.
            return DeveloperApiInitBotInfo(
                botId = readString(json.fields["bot_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                iconUrl = readString(json.fields["icon_url"]),
                voiceInfo = readObject(json.fields["voice_info"]) { value -> DeveloperApiInitVoicesInfo.fromJson(value) }
            )
        }
    }
}
