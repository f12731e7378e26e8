/*
 * Pairs a message id with its creation time, both kept as strings and mapped to the snake_case
 * keys message_id and create_time. fromJson returns null for a null object and otherwise builds
 * the pair from whatever the string readers return.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SessionMessageAt(
    public val messageId: String? = null,
    public val createTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to messageId.bamValueOrNull(),
        "create_time" to createTime.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SessionMessageAt? = json?.let {
            SessionMessageAt(
                messageId = it.fields["message_id"].readString(),
                createTime = it.fields["create_time"].readString(),
            )
        }
    }
}
