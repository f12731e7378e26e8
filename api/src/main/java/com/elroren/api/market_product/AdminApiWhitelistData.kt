/*
 * Holds the whitelist as a raw map from string keys to untyped BamValue entries and converts it to
 * and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class AdminApiWhitelistData(
    val whitelistMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "whitelist_map" to bamValueOrNull(whitelistMap),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiWhitelistData? =
            json?.let {
                AdminApiWhitelistData(
                    whitelistMap = readJsonObject(it.fields["whitelist_map"]),
                )
            }
    }
}
