/*
 * Describes a user by ID, avatar URL and username, written to and read from a JSON object with
 * matching snake_case keys.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ApiUserInfo(
    public val userId: String? = null,
    public val avatarUrl: String? = null,
    public val username: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "username" to bamValueOrNull(username),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ApiUserInfo? = json?.let {
            ApiUserInfo(
                userId = readInt64(it.fields["user_id"]),
                avatarUrl = readString(it.fields["avatar_url"]),
                username = readString(it.fields["username"]),
            )
        }
    }
}
