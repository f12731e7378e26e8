/*
 * Wraps the single bot_id needed to ask for a bot-task webhook and maps it to and from a BamValue
 * object. A null input object to fromJson gives null, not an empty request.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiCreateBotTaskWebhookRequest(
    public val botId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateBotTaskWebhookRequest? {
            if (json == null) return null
            return DeveloperApiCreateBotTaskWebhookRequest(
                botId = readString(json.fields["bot_id"]),
            )
        }
    }
}
