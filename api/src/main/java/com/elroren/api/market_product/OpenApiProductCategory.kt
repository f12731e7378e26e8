/*
 * Maps a product category's id and name to and from a BamValue object under the keys "id" and
 * "name". toJson and fromJson must keep these two keys matched for a round trip to keep both
 * values.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * @property id 分类 id
 * @property name 分类名称
 */
data class OpenApiProductCategory(
    val id: String? = null,
    val name: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "name" to bamValueOrNull(name),
        )
    }

    companion object {
        /**
         * Null input gives null rather than a category whose id and name are both null.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenApiProductCategory? {
            if (json == null) {
                return null
            }
            return OpenApiProductCategory(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
            )
        }
    }
}
