/*
 * Holds the code and message returned for a podcast stream request and converts them to and from a
 * JSON object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class BotChatGenPodcastStreamResponse(
    public val code: String? = null,
    public val msg: String? = null
) : BamJsonSerializable {
    /**
     * Like msg, code is a String field, but it goes out through bamInt64NumberOrNull and comes
     * back through readInt64, so the numeric helpers on both sides must stay paired.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BotChatGenPodcastStreamResponse? {
            if (json == null) {
                return null
            }
            val fields = json.fields
            return BotChatGenPodcastStreamResponse(
                code = fields["code"].readInt64(),
                msg = fields["msg"].readString()
            )
        }
    }
}
