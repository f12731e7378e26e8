/*
 * Converts seller info, an id, a name and an avatar URL, between a Bam JSON object and a data
 * class. fromJson and toJson share the snake_case keys, so renaming a key on one side alone breaks
 * round trips.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiSellerInfo(
    val id: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSellerInfo? {
            if (json == null) return null
            return PublicApiSellerInfo(
                id = readInt64(json.fields["id"]),
                name = readString(json.fields["name"]),
                avatarUrl = readString(json.fields["avatar_url"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "avatar_url" to bamValueOrNull(avatarUrl)
    )
}
