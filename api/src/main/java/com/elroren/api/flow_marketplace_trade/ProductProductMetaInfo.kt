/*
 * Carries a product's base metadata (id, name, description and listing time) and maps it to and
 * from a BamValue object under snake_case keys. toJson and fromJson use matching keys, so fields
 * written by one are read back by the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 商品基础信息
 */
data class ProductProductMetaInfo(
    /**
     * 商品 id
     */
    val id: String? = null,
    /**
     * 商品 name
     */
    val name: String? = null,
    /**
     * 商品描述
     */
    val description: String? = null,
    /**
     * 上架时间
     */
    val lastListingAt: String? = null,
) : BamJsonSerializable {
    /**
     * id and lastListingAt are Kotlin strings but go through the Int64 helpers, while name and
     * description use the plain string helpers. Any change to either field's type must keep toJson
     * and fromJson in step.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "last_listing_at" to lastListingAt.bamInt64NumberOrNull(),
    )

    companion object {
        // A null input returns null rather than an empty instance.
        fun fromJson(json: BamValue.ObjectValue?): ProductProductMetaInfo? {
            if (json == null) return null
            return ProductProductMetaInfo(
                id = json.fields["id"].readInt64(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                lastListingAt = json.fields["last_listing_at"].readInt64(),
            )
        }
    }
}
