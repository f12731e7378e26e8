/*
 * Maps the listing settings carried by an admin approval to and from a BamValue object, keyed by
 * snake_case field names. toJson and fromJson use the same five keys, so renaming a key on only
 * one side breaks the round trip. The nested icon and extension plugin settings are handed to
 * those types' own toJson and fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiApprovalListingConfig(
    val categoryId: String? = null,
    val productName: String? = null,
    val productDescription: String? = null,
    val icon: ProductCommonImageInfo? = null,
    val extensionPluginListingConfig: AdminApiExtensionPluginListingConfig? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "category_id" to bamInt64NumberOrNull(categoryId),
        "product_name" to bamValueOrNull(productName),
        "product_description" to bamValueOrNull(productDescription),
        "icon" to bamValueOrNull(icon),
        "extension_plugin_listing_config" to bamValueOrNull(extensionPluginListingConfig),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiApprovalListingConfig? {
            // A null object gives null, not a config with every field empty.
            if (json == null) return null
            return AdminApiApprovalListingConfig(
                categoryId = readInt64(json.fields["category_id"]),
                productName = readString(json.fields["product_name"]),
                productDescription = readString(json.fields["product_description"]),
                icon = readObject(json.fields["icon"]) { ProductCommonImageInfo.fromJson(it) },
                extensionPluginListingConfig = readObject(json.fields["extension_plugin_listing_config"]) { AdminApiExtensionPluginListingConfig.fromJson(it) },
            )
        }
    }
}
