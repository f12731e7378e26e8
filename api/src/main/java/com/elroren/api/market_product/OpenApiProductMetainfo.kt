/*
 * Holds a market product's basic details and converts them to and from a BamValue object tree,
 * with one snake_case key per property. toJson wraps each property with bamValueOrNull and nests
 * the user and category objects through their own serialization. fromJson reads the same keys back
 * and hands the nested objects to OpenApiProductUserInfo.fromJson and
 * OpenApiProductCategory.fromJson. Both directions must use the same key names, so a key renamed
 * in one must be renamed in the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 基本信息
 */
data class OpenApiProductMetainfo(
    val productId: String? = null,
    val entityId: String? = null,
    val entityVersion: String? = null,
    val entityType: String? = null,
    val name: String? = null,
    val description: String? = null,
    val userInfo: OpenApiProductUserInfo? = null,
    val category: OpenApiProductCategory? = null,
    val iconUrl: String? = null,
    val listedAt: String? = null,
    val paidType: String? = null,
    val isOfficial: Boolean? = null,
    val productUrl: String? = null
) : BamJsonSerializable {
    /**
     * listed_at is the one key written as a 64-bit number rather than a plain value, even though
     * listedAt is held as a String; fromJson reads it back with readInt64 to match.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamValueOrNull(productId),
        "entity_id" to bamValueOrNull(entityId),
        "entity_version" to bamValueOrNull(entityVersion),
        "entity_type" to bamValueOrNull(entityType),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "user_info" to bamValueOrNull(userInfo),
        "category" to bamValueOrNull(category),
        "icon_url" to bamValueOrNull(iconUrl),
        "listed_at" to bamInt64NumberOrNull(listedAt),
        "paid_type" to bamValueOrNull(paidType),
        "is_official" to bamValueOrNull(isOfficial),
        "product_url" to bamValueOrNull(productUrl)
    )

    companion object {
        // A null json gives null rather than an empty instance. Otherwise each property comes from
        // its own key, so a missing key affects only that property, which takes whatever its read
        // helper returns.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiProductMetainfo? =
            json?.let {
                OpenApiProductMetainfo(
                    productId = it.fields["product_id"].readString(),
                    entityId = it.fields["entity_id"].readString(),
                    entityVersion = it.fields["entity_version"].readString(),
                    entityType = it.fields["entity_type"].readString(),
                    name = it.fields["name"].readString(),
                    description = it.fields["description"].readString(),
                    userInfo = it.fields["user_info"].readObject { value -> OpenApiProductUserInfo.fromJson(value) },
                    category = it.fields["category"].readObject { value -> OpenApiProductCategory.fromJson(value) },
                    iconUrl = it.fields["icon_url"].readString(),
                    listedAt = it.fields["listed_at"].readInt64(),
                    paidType = it.fields["paid_type"].readString(),
                    isOfficial = it.fields["is_official"].readBoolean(),
                    productUrl = it.fields["product_url"].readString()
                )
            }
    }
}
