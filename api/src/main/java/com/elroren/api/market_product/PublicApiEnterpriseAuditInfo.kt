/*
 * Bundles enterprise audit details: the operator's user info, a submission time and an MCP listing
 * configuration. Each nested object is written with bamValueOrNull and parsed by its own type's
 * fromJson via readObject. submission_at goes out through bamInt64NumberOrNull and comes back with
 * readInt64.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class PublicApiEnterpriseAuditInfo(
    val operator: ProductCommonUserInfo? = null,
    val submissionAt: String? = null,
    val mcpListingConfig: PublicApiMCPListingConfig? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "operator" to operator.bamValueOrNull(),
        "submission_at" to submissionAt.bamInt64NumberOrNull(),
        "mcp_listing_config" to mcpListingConfig.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiEnterpriseAuditInfo? =
            json?.let {
                PublicApiEnterpriseAuditInfo(
                    operator = it.fields["operator"].readObject { value -> ProductCommonUserInfo.fromJson(value) },
                    submissionAt = it.fields["submission_at"].readInt64(),
                    mcpListingConfig = it.fields["mcp_listing_config"].readObject { value ->
                        PublicApiMCPListingConfig.fromJson(value)
                    }
                )
            }
    }
}
