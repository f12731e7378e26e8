/*
 * Maps a reaction user between this data class and a Bam object whose keys are written in
 * snake_case. toJson and fromJson use the same four keys. The two id fields are Strings in Kotlin
 * but are written with bamInt64NumberOrNull and read back with readInt64.
 */
package com.elroren.api.claw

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
    val avatarUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to userId.bamInt64NumberOrNull(),
        "account_id" to accountId.bamInt64NumberOrNull(),
        "nickname" to nickname.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull()
    )

    companion object {
        // A null object gives null, not an empty user. Otherwise each field is read from its own
        // key, separately from the others.
        fun fromJson(json: BamValue.ObjectValue?): MessageReactionUser? {
            if (json == null) {
                return null
            }
            return MessageReactionUser(
                userId = json.fields["user_id"].readInt64(),
                accountId = json.fields["account_id"].readInt64(),
                nickname = json.fields["nickname"].readString(),
                avatarUrl = json.fields["avatar_url"].readString()
            )
        }
    }
}
