/*
 * Holds a listing's MCP config text and its credential template, and converts both to and from a
 * BamValue object under snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiMCPListingConfig(
    val mcpConfig: String? = null,
    val templateConfiguration: com.elroren.api.market_product.ProductCommonConnectorCredentialConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mcp_config" to bamValueOrNull(mcpConfig),
        "template_configuration" to bamValueOrNull(templateConfiguration),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiMCPListingConfig? {
            // A null object gives null.
            if (json == null) return null
            // The template is read through readObject into
            // ProductCommonConnectorCredentialConfig.fromJson. The config stays a plain string.
            return PublicApiMCPListingConfig(
                mcpConfig = readString(json.fields["mcp_config"]),
                templateConfiguration = readObject(json.fields["template_configuration"]) { value -> com.elroren.api.market_product.ProductCommonConnectorCredentialConfig.Companion.fromJson(value) },
            )
        }
    }
}
