/*
 * Holds a customer's display name and logo URL and converts them to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MarketEnterpriseCustomerItem(
    val name: String? = null,
    val logoUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "logo_url" to logoUrl.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketEnterpriseCustomerItem? {
            // A null object gives null, and otherwise a new item is built from "name" and
            // "logo_url", the same keys toJson writes.
            if (json == null) return null
            return MarketEnterpriseCustomerItem(
                name = json.fields["name"].readString(),
                logoUrl = json.fields["logo_url"].readString(),
            )
        }
    }
}
