/*
 * Models a product's metadata record and converts it to and from a BamValue object tree keyed by
 * snake_case names. toJson maps each property to its key, and fromJson rebuilds the record from
 * the same keys, handing nested objects, enums and lists to those types' own converters. The five
 * id-like fields (id, entity_id, listed_at, entity_version, draft_id) go through the int64 helpers
 * in both directions, so a new field of that kind needs the int64 helper on both sides to
 * round-trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every one of the 29 properties is nullable and defaults to null, so a caller can build a partial
 * record with named arguments, and fromJson can fill any field the JSON lacks with whatever its
 * reader returns.
 */
data class PublicApiProductMetaInfo(
    val id: String? = null,

    val name: String? = null,

    val entityId: String? = null,

    val entityType: ProductCommonProductEntityType? = null,

    val iconUrl: String? = null,

    val heat: Double? = null,

    val favoriteCount: Double? = null,

    val seller: PublicApiSellerInfo? = null,

    val description: String? = null,

    val listedAt: String? = null,

    val status: ProductCommonProductStatus? = null,

    val category: PublicApiProductCategory? = null,

    val isFavorited: Boolean? = null,

    val isFree: Boolean? = null,

    val readme: String? = null,

    val entityVersion: String? = null,

    val labels: List<PublicApiProductLabel>? = null,

    val userInfo: ProductCommonUserInfo? = null,

    val mediumIconUrl: String? = null,

    val originIconUrl: String? = null,

    val covers: List<ProductCommonImageInfo>? = null,

    val isProfessional: Boolean? = null,

    val isTemplate: Boolean? = null,

    val isOfficial: Boolean? = null,

    val price: MarketplaceCommonPrice? = null,

    val tags: List<ProductCommonProductTag>? = null,

    val introduction: ProductCommonProductIntroduction? = null,

    val draftId: String? = null,

    val industryCategories: List<PublicApiIndustryCategory>? = null,
) : BamJsonSerializable {

    // Int64 ids are kept as strings and written back as int64 numbers
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "entity_id" to bamInt64NumberOrNull(entityId),
        "entity_type" to bamValueOrNull(entityType),
        "icon_url" to bamValueOrNull(iconUrl),
        "heat" to bamValueOrNull(heat),
        "favorite_count" to bamValueOrNull(favoriteCount),
        "seller" to bamValueOrNull(seller),
        "description" to bamValueOrNull(description),
        "listed_at" to bamInt64NumberOrNull(listedAt),
        "status" to bamValueOrNull(status),
        "category" to bamValueOrNull(category),
        "is_favorited" to bamValueOrNull(isFavorited),
        "is_free" to bamValueOrNull(isFree),
        "readme" to bamValueOrNull(readme),
        "entity_version" to bamInt64NumberOrNull(entityVersion),
        "labels" to bamValueOrNull(labels),
        "user_info" to bamValueOrNull(userInfo),
        "medium_icon_url" to bamValueOrNull(mediumIconUrl),
        "origin_icon_url" to bamValueOrNull(originIconUrl),
        "covers" to bamValueOrNull(covers),
        "is_professional" to bamValueOrNull(isProfessional),
        "is_template" to bamValueOrNull(isTemplate),
        "is_official" to bamValueOrNull(isOfficial),
        "price" to bamValueOrNull(price),
        "tags" to bamValueOrNull(tags),
        "introduction" to bamValueOrNull(introduction),
        "draft_id" to bamInt64NumberOrNull(draftId),
        "industry_categories" to bamValueOrNull(industryCategories),
    )

    /**
     * The companion holds the reader, so a record can be built from JSON without an existing
     * instance, as in PublicApiProductMetaInfo.fromJson(obj).
     */
    companion object {
        // Passes values positionally, so the reads must stay in the same order as the
        // constructor's 29 parameters; swapping two String? reads, such as icon_url and
        // medium_icon_url, still compiles but silently puts each URL in the other's property.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiProductMetaInfo? {
            // A null object yields a null record rather than an empty one, so callers can tell "no
            // object" apart from "object with no fields".
            if (json == null) {
                return null
            }
            // Scalar fields use the typed readers, and enum fields pass the raw value to that
            // enum's fromJson. Nested objects go through readObject with the nested type's
            // fromJson. For lists, readList applies readObject to each element, so a labels array
            // of two objects becomes a two-item List<PublicApiProductLabel>.
            return PublicApiProductMetaInfo(
                readInt64(json.fields["id"]),
                readString(json.fields["name"]),
                readInt64(json.fields["entity_id"]),
                ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                readString(json.fields["icon_url"]),
                readDouble(json.fields["heat"]),
                readDouble(json.fields["favorite_count"]),
                readObject(json.fields["seller"]) { PublicApiSellerInfo.fromJson(it) },
                readString(json.fields["description"]),
                readInt64(json.fields["listed_at"]),
                ProductCommonProductStatus.fromJson(json.fields["status"]),
                readObject(json.fields["category"]) { PublicApiProductCategory.fromJson(it) },
                readBoolean(json.fields["is_favorited"]),
                readBoolean(json.fields["is_free"]),
                readString(json.fields["readme"]),
                readInt64(json.fields["entity_version"]),
                readList(json.fields["labels"]) { value ->
                    readObject(value) { PublicApiProductLabel.fromJson(it) }
                },
                readObject(json.fields["user_info"]) { ProductCommonUserInfo.fromJson(it) },
                readString(json.fields["medium_icon_url"]),
                readString(json.fields["origin_icon_url"]),
                readList(json.fields["covers"]) { value ->
                    readObject(value) { ProductCommonImageInfo.fromJson(it) }
                },
                readBoolean(json.fields["is_professional"]),
                readBoolean(json.fields["is_template"]),
                readBoolean(json.fields["is_official"]),
                readObject(json.fields["price"]) { MarketplaceCommonPrice.fromJson(it) },
                readList(json.fields["tags"]) { value ->
                    readObject(value) { ProductCommonProductTag.fromJson(it) }
                },
                readObject(json.fields["introduction"]) { ProductCommonProductIntroduction.fromJson(it) },
                readInt64(json.fields["draft_id"]),
                readList(json.fields["industry_categories"]) { value ->
                    readObject(value) { PublicApiIndustryCategory.fromJson(it) }
                },
            )
        }
    }
}
