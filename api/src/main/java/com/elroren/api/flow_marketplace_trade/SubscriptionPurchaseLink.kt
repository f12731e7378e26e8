/*
 * Holds six optional purchase links, one for each mix of platform (pc or app) and kind (new,
 * modify or annual new). It converts them to and from a BAM object, mapping each property to the
 * snake_case key made of the same words. toJson and fromJson list the keys in the same order, so
 * adding a link means changing the constructor and both methods together.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionPurchaseLink(
    val pcNewLink: String? = null,
    val appNewLink: String? = null,
    val pcModifyLink: String? = null,
    val appModifyLink: String? = null,
    val pcAnnualNewLink: String? = null,
    val appAnnualNewLink: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "pc_new_link" to pcNewLink.bamValueOrNull(),
        "app_new_link" to appNewLink.bamValueOrNull(),
        "pc_modify_link" to pcModifyLink.bamValueOrNull(),
        "app_modify_link" to appModifyLink.bamValueOrNull(),
        "pc_annual_new_link" to pcAnnualNewLink.bamValueOrNull(),
        "app_annual_new_link" to appAnnualNewLink.bamValueOrNull()
    )

    companion object {
        // Returns null only when the object itself is null. Each of the six links is read from its
        // own key with readString, so a missing or odd key touches only that one link.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPurchaseLink? {
            if (json == null) return null
            return SubscriptionPurchaseLink(
                pcNewLink = readString(json.fields["pc_new_link"]),
                appNewLink = readString(json.fields["app_new_link"]),
                pcModifyLink = readString(json.fields["pc_modify_link"]),
                appModifyLink = readString(json.fields["app_modify_link"]),
                pcAnnualNewLink = readString(json.fields["pc_annual_new_link"]),
                appAnnualNewLink = readString(json.fields["app_annual_new_link"])
            )
        }
    }
}
