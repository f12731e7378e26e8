/*
 * Carries the paging values and the name filter sent when asking for a user's favorite bots, and
 * maps them to and from a BamValue object under the keys page, size and name.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * page and size are typed as Double rather than an integer type, so they go through readDouble and
 * bamValueOrNull.
 */
data class DeveloperApiGetUserBotFavoriteRequest(
    val page: Double? = null,
    val size: Double? = null,
    val name: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "page" to bamValueOrNull(page),
            "size" to bamValueOrNull(size),
            "name" to bamValueOrNull(name),
        )

    companion object {
        // A null json yields null, not a request with every field left at its default.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetUserBotFavoriteRequest? {
            if (json == null) return null
            return DeveloperApiGetUserBotFavoriteRequest(
                page = readDouble(json.fields["page"]),
                size = readDouble(json.fields["size"]),
                name = readString(json.fields["name"]),
            )
        }
    }
}
