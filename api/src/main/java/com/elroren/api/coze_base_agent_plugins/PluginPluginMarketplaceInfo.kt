/*
 * Carries a marketplace product id and status text, and converts them to and from a BamValue
 * object under product_id and status.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * PluginMarketplaceInfo
 */
data class PluginPluginMarketplaceInfo(
    val productId: String? = null,
    val status: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to productId.bamInt64NumberOrNull(),
        "status" to status.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginMarketplaceInfo? =
            json?.let {
                PluginPluginMarketplaceInfo(
                    productId = it.fields["product_id"].readInt64(),
                    status = it.fields["status"].readString(),
                )
            }
    }
}
