/*
 * Request for a whitelist check that carries one optional scope, serialized in both directions by
 * ProductCommonWhitelistScope.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class PublicApiCheckWhitelistRequest(
	val scope: ProductCommonWhitelistScope? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
		"scope" to scope.bamValueOrNull()
	)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCheckWhitelistRequest? {
            if (json == null) return null
            return PublicApiCheckWhitelistRequest(
				scope = ProductCommonWhitelistScope.fromJson(json.fields["scope"])
            )
        }
    }
}
