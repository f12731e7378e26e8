/*
 * Carries a product author's identity fields and maps them to and from a BamValue object under
 * snake_case keys, with fromJson reading back exactly the keys that toJson writes.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 用户信息
 */
data class OpenApiProductUserInfo(
    val userId: String? = null,
    val userName: String? = null,
    val nickName: String? = null,
    val avatarUrl: String? = null
) : BamJsonSerializable {
    /**
     * user_id is written as a 64-bit number although userId is a String, so fromJson must read it
     * with readInt64 rather than readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),
        "user_name" to bamValueOrNull(userName),
        "nick_name" to bamValueOrNull(nickName),
        "avatar_url" to bamValueOrNull(avatarUrl)
    )

    companion object {
        // Returns null for a null object instead of an instance with every field unset.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiProductUserInfo? {
            return json?.let {
                OpenApiProductUserInfo(
                    userId = it.fields["user_id"].readInt64(),
                    userName = it.fields["user_name"].readString(),
                    nickName = it.fields["nick_name"].readString(),
                    avatarUrl = it.fields["avatar_url"].readString()
                )
            }
        }
    }
}
