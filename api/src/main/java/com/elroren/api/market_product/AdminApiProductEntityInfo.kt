/*
 * Holds an optional meta-info object and an optional MCP listing config, mapped to and from the
 * meta_info and mcp_listing_config keys. Writing hands each nested value to bamValueOrNull.
 * Reading passes each key through readObject to the nested type's own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminApiProductEntityInfo(
    val metaInfo: AdminApiProductMetaInfo? = null,
    val mcpListingConfig: AdminApiMCPListingConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meta_info" to bamValueOrNull(metaInfo),
        "mcp_listing_config" to bamValueOrNull(mcpListingConfig),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiProductEntityInfo? {
            // A null input gives a null result, not an instance whose fields are all null.
            if (json == null) return null
            return AdminApiProductEntityInfo(
                metaInfo = readObject(json.fields["meta_info"]) { value -> AdminApiProductMetaInfo.fromJson(value) },
                mcpListingConfig = readObject(json.fields["mcp_listing_config"]) { value -> AdminApiMCPListingConfig.fromJson(value) },
            )
        }
    }
}
