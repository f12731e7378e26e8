/*
 * Holds a bot chat reply's code and message and converts them to and from a JSON object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class BotChatBotChatWithTypeResponse(
    public val code: String? = null,
    public val msg: String? = null
) : BamJsonSerializable {
    /**
     * code stays a String in Kotlin but is written with bamInt64NumberOrNull and read with
     * readInt64, while msg uses the plain string helpers; keep each pair matched so a round trip
     * preserves it.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BotChatBotChatWithTypeResponse? {
            if (json == null) {
                return null
            }
            val fields = json.fields
            return BotChatBotChatWithTypeResponse(
                code = fields["code"].readInt64(),
                msg = fields["msg"].readString()
            )
        }
    }
}
