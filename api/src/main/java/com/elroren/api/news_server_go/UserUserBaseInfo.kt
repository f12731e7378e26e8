/*
 * Holds a user's id, name and avatar link and converts them to and from a BamValue object keyed
 * user_id, name and avatar_url. A null json yields a null result rather than an empty instance.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class UserUserBaseInfo(
    public val userId: String? = null,
    public val name: String? = null,
    public val avatarUrl: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),
        "name" to bamValueOrNull(name),
        "avatar_url" to bamValueOrNull(avatarUrl),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): UserUserBaseInfo? = json?.let { UserUserBaseInfo(
            userId = readInt64(it.fields["user_id"]),
            name = readString(it.fields["name"]),
            avatarUrl = readString(it.fields["avatar_url"]),
        ) }
    }
}
