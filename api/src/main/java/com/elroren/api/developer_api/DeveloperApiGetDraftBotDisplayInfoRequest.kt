/*
 * Wraps a bot id for the draft bot display info request and maps it to and from a BAM object under
 * the bot_id key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetDraftBotDisplayInfoRequest(
    val botId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to botId.bamValueOrNull(),
    )

    companion object {
        // A null input object yields a null request, not a request whose botId is null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetDraftBotDisplayInfoRequest? = json?.let {
            DeveloperApiGetDraftBotDisplayInfoRequest(
                json.fields["bot_id"].readString(),
            )
        }
    }
}
