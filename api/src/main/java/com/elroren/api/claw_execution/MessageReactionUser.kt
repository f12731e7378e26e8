/*
 * Describes one user behind a message reaction and converts it to and from a Bam object value;
 * MessageMessageReaction builds its users list through fromJson here.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class MessageReactionUser(
    val userId: String? = null,
    val accountId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
) : BamJsonSerializable {
    /**
     * The two ids are held as String, yet toJson writes them with bamInt64NumberOrNull and
     * fromJson reads them with readInt64, so both directions must keep using the int64 helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to userId.bamInt64NumberOrNull(),
        "account_id" to accountId.bamInt64NumberOrNull(),
        "nickname" to nickname.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageReactionUser? = json?.let {
            MessageReactionUser(
                userId = it.fields["user_id"].readInt64(),
                accountId = it.fields["account_id"].readInt64(),
                nickname = it.fields["nickname"].readString(),
                avatarUrl = it.fields["avatar_url"].readString(),
            )
        }
    }
}
