/*
 * Describes a user by name and avatar URL, and converts it to and from a JSON object keyed
 * user_name and avatar_url.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoUserInfo(
    /**
     * 用户名
     */
    val userName: String? = null,
    /**
     * 头像URL
     */
    val avatarUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_name" to bamValueOrNull(userName),
        "avatar_url" to bamValueOrNull(avatarUrl)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoUserInfo? {
            // Without an object there is no user info to build, so the result is null rather than
            // an instance with both fields unset.
            json ?: return null
            return CozeClawGatewayVideoUserInfo(
                userName = json.fields["user_name"].readString(),
                avatarUrl = json.fields["avatar_url"].readString(),
            )
        }
    }
}
