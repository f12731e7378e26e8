/*
 * Models the second version of a subscription product detail, holding member version rights, FAQs
 * and a version object. toJson writes them under snake_case keys, and the companion fromJson reads
 * the same keys back.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class SubscriptionSubscriptionProductDetailV2(
    val memberVersionRights: List<SubscriptionMemberVersionRights>? = null,
    val faqs: List<SubscriptionMemberVersionRightFaq>? = null,
    val version: SubscriptionSubscriptionProductDetailVersion? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "member_version_rights" to memberVersionRights.bamValueOrNull(),
        "faqs" to faqs.bamValueOrNull(),
        "version" to version.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionProductDetailV2? {
            // A null json gives a null result; otherwise an instance is built from json.fields.
            if (json == null) return null
            // Both lists are read element by element through readObject, while version is handed
            // to SubscriptionSubscriptionProductDetailVersion.fromJson as the raw field value,
            // without readObject.
            return SubscriptionSubscriptionProductDetailV2(
                memberVersionRights = json.fields["member_version_rights"].readList { it.readObject { SubscriptionMemberVersionRights.fromJson(it) } },
                faqs = json.fields["faqs"].readList { it.readObject { SubscriptionMemberVersionRightFaq.fromJson(it) } },
                version = SubscriptionSubscriptionProductDetailVersion.fromJson(json.fields["version"])
            )
        }
    }
}
