/*
 * Holds the user profile returned by exchanging an auth code. Its six optional strings map between
 * camelCase properties and snake_case keys in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ChannelExchangeFeishuAuthCodeData(
    val userId: String? = null,
    val tenantKey: String? = null,
    val openId: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
    val unionId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // These keys must match the ones read in fromJson. For example, avatarUrl goes out as
        // avatar_url and is read back from avatar_url, so both names must change together.
        return bamObject(
            "user_id" to bamValueOrNull(userId),
            "tenant_key" to bamValueOrNull(tenantKey),
            "open_id" to bamValueOrNull(openId),
            "name" to bamValueOrNull(name),
            "avatar_url" to bamValueOrNull(avatarUrl),
            "union_id" to bamValueOrNull(unionId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelExchangeFeishuAuthCodeData? {
            if (json == null) return null
            // An absent key reaches readString as null from the Map lookup, the same as a field
            // that was never sent.
            return ChannelExchangeFeishuAuthCodeData(
                userId = readString(json.fields["user_id"]),
                tenantKey = readString(json.fields["tenant_key"]),
                openId = readString(json.fields["open_id"]),
                name = readString(json.fields["name"]),
                avatarUrl = readString(json.fields["avatar_url"]),
                unionId = readString(json.fields["union_id"])
            )
        }
    }
}
