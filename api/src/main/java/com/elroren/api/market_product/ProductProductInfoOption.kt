/*
 * Converts two optional Boolean flags to and from a BamValue object, with toJson and fromJson
 * sharing the NeedIcon and NeedNeverListed keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ProductProductInfoOption(
    val needIcon: Boolean? = null,
    val needNeverListed: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "NeedIcon" to bamValueOrNull(needIcon),
        "NeedNeverListed" to bamValueOrNull(needNeverListed),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductProductInfoOption? {
            // A null object yields null. Otherwise each flag is read on its own through
            // readBoolean, so either flag can be set without the other.
            return json?.let {
                ProductProductInfoOption(
                    needIcon = readBoolean(json.fields["NeedIcon"]),
                    needNeverListed = readBoolean(json.fields["NeedNeverListed"]),
                )
            }
        }
    }
}
