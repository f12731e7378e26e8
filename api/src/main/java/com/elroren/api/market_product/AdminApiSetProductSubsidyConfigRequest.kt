/*
 * Carries an admin request that sets the subsidy config for one SKU; toJson writes it and fromJson
 * rebuilds it under the keys "sku_id" and "subsidy_config".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class AdminApiSetProductSubsidyConfigRequest(
    val skuId: String? = null,
    val subsidyConfig: ProductCommonSubsidyConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sku_id" to bamInt64NumberOrNull(skuId),
        "subsidy_config" to bamValueOrNull(subsidyConfig),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetProductSubsidyConfigRequest? {
            if (json == null) return null
            return AdminApiSetProductSubsidyConfigRequest(
                readInt64(json.fields["sku_id"]), readObject(json.fields["subsidy_config"]) { value -> ProductCommonSubsidyConfig.fromJson(value) }
            )
        }
    }
}
