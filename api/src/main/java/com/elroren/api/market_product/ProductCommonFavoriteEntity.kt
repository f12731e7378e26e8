/*
 * Carries one favorited item between Kotlin code and the BamValue wire form. toJson writes each
 * property under a snake_case key, and the companion fromJson reads the same keys back, handing
 * nested objects to their own fromJson. Every property is nullable and defaults to null.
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
 * entityId, spaceId and favoriteAt are held as String, yet toJson writes them with
 * bamInt64NumberOrNull and fromJson reads them with readInt64, so their wire form differs from the
 * plain string fields.
 */
data class ProductCommonFavoriteEntity(
    val entityId: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val description: String? = null,
    val seller: ProductCommonSellerInfo? = null,
    val spaceId: String? = null,
    val hasSpacePermission: Boolean? = null,
    val favoriteAt: String? = null,
    val productExtra: ProductCommonFavoriteProductExtra? = null,
    val userInfo: ProductCommonUserInfo? = null,
    val pluginExtra: ProductCommonFavoritePluginExtra? = null,
    val projectExtra: ProductCommonFavoriteProjectExtra? = null,
) : BamJsonSerializable {
    /**
     * Each key written here must match the key fromJson reads; if one side is renamed alone, a
     * toJson then fromJson round trip drops that field.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "entity_id" to entityId.bamInt64NumberOrNull(),
            "entity_type" to entityType.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "icon_url" to iconUrl.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
            "seller" to seller.bamValueOrNull(),
            "space_id" to spaceId.bamInt64NumberOrNull(),
            "has_space_permission" to hasSpacePermission.bamValueOrNull(),
            "favorite_at" to favoriteAt.bamInt64NumberOrNull(),
            "product_extra" to productExtra.bamValueOrNull(),
            "user_info" to userInfo.bamValueOrNull(),
            "plugin_extra" to pluginExtra.bamValueOrNull(),
            "project_extra" to projectExtra.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * A null object gives null rather than an entity with all fields null; otherwise each
         * property is filled from its own key independently of the others.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonFavoriteEntity? {
            if (json == null) return null
            return ProductCommonFavoriteEntity(
                entityId = json.fields["entity_id"].readInt64(),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                name = json.fields["name"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                description = json.fields["description"].readString(),
                seller = json.fields["seller"].readObject { ProductCommonSellerInfo.fromJson(it) },
                spaceId = json.fields["space_id"].readInt64(),
                hasSpacePermission = json.fields["has_space_permission"].readBoolean(),
                favoriteAt = json.fields["favorite_at"].readInt64(),
                productExtra = json.fields["product_extra"].readObject { ProductCommonFavoriteProductExtra.fromJson(it) },
                userInfo = json.fields["user_info"].readObject { ProductCommonUserInfo.fromJson(it) },
                pluginExtra = json.fields["plugin_extra"].readObject { ProductCommonFavoritePluginExtra.fromJson(it) },
                projectExtra = json.fields["project_extra"].readObject { ProductCommonFavoriteProjectExtra.fromJson(it) },
            )
        }
    }
}
