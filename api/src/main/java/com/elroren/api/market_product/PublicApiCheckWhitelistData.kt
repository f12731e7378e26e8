/*
 * Payload with one flag, mapped between the Kotlin property inWhitelist and the snake_case JSON
 * key in_whitelist in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PublicApiCheckWhitelistData(
	val inWhitelist: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
		"in_whitelist" to inWhitelist.bamValueOrNull()
	)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCheckWhitelistData? {
            if (json == null) return null
            return PublicApiCheckWhitelistData(
				inWhitelist = readBoolean(json.fields["in_whitelist"])
            )
        }
    }
}
