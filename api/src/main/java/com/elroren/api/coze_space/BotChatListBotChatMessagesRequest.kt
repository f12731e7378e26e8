/*
 * Carries the paging request for bot chat messages: chat type, cursor and page size, mapped to and
 * from a JSON object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class BotChatListBotChatMessagesRequest(
    public val botChatType: BotChatBotChatType? = null,
    public val cursor: String? = null,
    public val size: String? = null
) : BamJsonSerializable {
    /**
     * size is a String field sent through the int64 number helper, while cursor goes through the
     * plain value helper; fromJson reads each with the matching counterpart.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_chat_type" to botChatType.bamValueOrNull(),
        "cursor" to cursor.bamValueOrNull(),
        "size" to size.bamInt64NumberOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BotChatListBotChatMessagesRequest? {
            if (json == null) {
                return null
            }
            val fields = json.fields
            // An unmatched bot_chat_type leaves botChatType null while cursor and size are still
            // read.
            return BotChatListBotChatMessagesRequest(
                botChatType = BotChatBotChatType.fromJson(fields["bot_chat_type"]),
                cursor = fields["cursor"].readString(),
                size = fields["size"].readInt64()
            )
        }
    }
}
