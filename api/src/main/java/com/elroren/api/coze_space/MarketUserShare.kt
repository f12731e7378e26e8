/*
 * Converts a shared-by-user market entry to and from a BamValue object using four snake_case keys,
 * with toJson and fromJson mirroring each other key for key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MarketUserShare(
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val query: String? = null,
    val shareLink: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "avatar_url" to bamValueOrNull(avatarUrl),
            "nickname" to bamValueOrNull(nickname),
            "query" to bamValueOrNull(query),
            "share_link" to bamValueOrNull(shareLink),
        )

    companion object {
        // A null object yields null rather than an empty instance, so callers can tell an absent
        // entry from one whose fields are all unset.
        fun fromJson(json: BamValue.ObjectValue?): MarketUserShare? {
            if (json == null) return null
            return MarketUserShare(
                avatarUrl = json.fields["avatar_url"].readString(),
                nickname = json.fields["nickname"].readString(),
                query = json.fields["query"].readString(),
                shareLink = json.fields["share_link"].readString(),
            )
        }
    }
}
