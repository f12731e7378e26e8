/*
 * Wraps a single optional bot_id value. toJson writes it and fromJson reads it back under that
 * same key, converting to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

// Management API
data class ManagementGetBotDetailRequest(
    val botId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId)
    )

    companion object {
        // Returns null for a null object; otherwise botId is taken from the "bot_id" entry.
        fun fromJson(json: BamValue.ObjectValue?): ManagementGetBotDetailRequest? {
            if (json == null) return null
            return ManagementGetBotDetailRequest(
                botId = readString(json.fields["bot_id"])
            )
        }
    }
}
