/*
 * Carries a bot id and a per-language voice mapping as a request body. It converts to and from a
 * BamValue object under snake_case keys that match in both directions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class PlaygroundGrayVoiceRequest(
    val botId: String? = null,
    val languageToVoiceId: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "language_to_voice_id" to bamValueOrNull(languageToVoiceId)
    )

    companion object {
        // language_to_voice_id is read as a generic object map with readJsonObject; its values
        // stay BamValue entries and are not parsed further here. A null object returns null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGrayVoiceRequest? = if (json == null) null else PlaygroundGrayVoiceRequest(
            readString(json.fields["bot_id"]),
            readJsonObject(json.fields["language_to_voice_id"])
        )
    }
}
