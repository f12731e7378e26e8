/*
 * Converts one entry of the product detail's items list to and from a BamValue object. toJson
 * writes the rights list, the FAQ list and the version under snake_case keys, and the companion's
 * fromJson reads the same keys, decoding list elements through readList and readObject.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class SubscriptionSubscriptionProductDetailV3Item(
    val memberVersionRights: List<SubscriptionMemberVersionRights>? = null,
    val faqs: List<SubscriptionMemberVersionRightFaq>? = null,
    val version: SubscriptionSubscriptionProductDetailVersion? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "member_version_rights" to bamValueOrNull(memberVersionRights),
        "faqs" to bamValueOrNull(faqs),
        "version" to bamValueOrNull(version)
    )

    companion object {
        // Returns null only for a null json; each field is read on its own.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionProductDetailV3Item? = json?.let {
            // The version is passed raw to the enum's fromJson, which matches wire text, so a
            // value outside its entries leaves version null.
            SubscriptionSubscriptionProductDetailV3Item(
                memberVersionRights = readList(it.fields["member_version_rights"]) { item ->
                    readObject(item) { nested -> SubscriptionMemberVersionRights.fromJson(nested) }
                },
                faqs = readList(it.fields["faqs"]) { item ->
                    readObject(item) { nested -> SubscriptionMemberVersionRightFaq.fromJson(nested) }
                },
                version = SubscriptionSubscriptionProductDetailVersion.fromJson(it.fields["version"])
            )
        }
    }
}
