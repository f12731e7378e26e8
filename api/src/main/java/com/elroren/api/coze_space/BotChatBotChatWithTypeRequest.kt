/*
 * Carries a bot chat request's type and query, written to and read from a JSON object under the
 * bot_chat_type and query keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotChatBotChatWithTypeRequest(
    public val botChatType: BotChatBotChatType? = null,
    public val query: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_chat_type" to botChatType.bamValueOrNull(),
        "query" to query.bamValueOrNull()
    )

    public companion object {
        // Only a null object returns null; a bot_chat_type that matches no enum entry leaves
        // botChatType null instead of failing the parse.
        public fun fromJson(json: BamValue.ObjectValue?): BotChatBotChatWithTypeRequest? {
            if (json == null) {
                return null
            }
            val fields = json.fields
            return BotChatBotChatWithTypeRequest(
                botChatType = BotChatBotChatType.fromJson(fields["bot_chat_type"]),
                query = fields["query"].readString()
            )
        }
    }
}
