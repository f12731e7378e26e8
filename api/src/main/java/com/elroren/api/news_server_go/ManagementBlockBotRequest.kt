/*
 * Converts a single bot id to and from a BamValue object, writing it in toJson and reading it in
 * fromJson under the same "bot_id" key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ManagementBlockBotRequest(
    val botId: String? = null
) : BamJsonSerializable {


    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to bamValueOrNull(botId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ManagementBlockBotRequest? {
            // A null object gives a null request rather than a request whose botId is null.
            if (json == null) return null
            return ManagementBlockBotRequest(
                botId = json.fields["bot_id"].readString()
            )
        }
    }
}
