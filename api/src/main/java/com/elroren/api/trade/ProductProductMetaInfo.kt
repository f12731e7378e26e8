/*
 * Converts product meta info to and from a BamValue object, using the same four snake_case keys in
 * toJson and in fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductProductMetaInfo(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val lastListingAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamInt64NumberOrNull(id),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "last_listing_at" to bamInt64NumberOrNull(lastListingAt)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductProductMetaInfo? {
            if (json == null) return null
            return ProductProductMetaInfo(
                id = readInt64(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                lastListingAt = readInt64(json.fields["last_listing_at"])
            )
        }
    }
}
