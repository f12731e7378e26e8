/*
 * Converts a subscription space benefit between a BamValue object tree and a Kotlin data class. It
 * uses the snake_case keys user_basic_info and benefit_type_infos, and toJson and fromJson must
 * use matching key strings.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject

data class SubscriptionSpaceBenefit(
    val userBasicInfo: SubscriptionUserBasicInfo? = null,
    val benefitTypeInfos: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_basic_info" to bamValueOrNull(userBasicInfo),
            "benefit_type_infos" to bamValueOrNull(benefitTypeInfos),
        )

    companion object {
        // A null object gives null, not an empty benefit. benefit_type_infos stays as raw BamValue
        // entries and is not decoded into typed classes.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionSpaceBenefit? = json?.let {
            SubscriptionSpaceBenefit(
                userBasicInfo = readObject(it.fields["user_basic_info"]) { child -> SubscriptionUserBasicInfo.fromJson(child) },
                benefitTypeInfos = readJsonObject(it.fields["benefit_type_infos"]),
            )
        }
    }
}
