/*
 * Holds one optional flag, support_build_leads, and converts it to and from a BamValue object.
 * fromJson returns null for a null object and reads the flag with readBoolean.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class ProductCommonBuildSetting(
    public val supportBuildLeads: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "support_build_leads" to bamValueOrNull(supportBuildLeads),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProductCommonBuildSetting? = json?.let {
            ProductCommonBuildSetting(
                supportBuildLeads = readBoolean(it.fields["support_build_leads"]),
            )
        }
    }
}
