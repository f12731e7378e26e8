/*
 * Holds the inputs for fetching bot info: a bot id, a published flag and a connector id. toJson
 * writes them under snake_case keys and fromJson reads the same keys back. The flag is read with
 * readBoolean and the other two with readString.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Every field defaults to null, so a caller sets only the values it needs.
 */
data class OpenApiPlaygroundOpenGetBotInfoRequest(
    val botId: String? = null,
    val isPublished: Boolean? = null,
    val connectorId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_id" to bamValueOrNull(botId),
            "is_published" to bamValueOrNull(isPublished),
            "connector_id" to bamValueOrNull(connectorId),
        )

    companion object {
        // A null object gives null; otherwise botId, isPublished and connectorId come from bot_id,
        // is_published and connector_id.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenGetBotInfoRequest? =
            if (json == null) {
                null
            } else {
                OpenApiPlaygroundOpenGetBotInfoRequest(
                    botId = readString(json.fields["bot_id"]),
                    isPublished = readBoolean(json.fields["is_published"]),
                    connectorId = readString(json.fields["connector_id"]),
                )
            }
    }
}
