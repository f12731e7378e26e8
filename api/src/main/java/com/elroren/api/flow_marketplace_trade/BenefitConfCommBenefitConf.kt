/*
 * Holds one benefit configuration entry (benefit and resource type, resource id, counter, action
 * and status) and converts it to and from a BamValue object keyed by snake_case names. toJson and
 * fromJson use the same six keys, so an entry written by one is read back by the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitConfCommBenefitConf(
    val benefitType: CommonBenefitType? = null,
    val resourceType: CommonBenefitEntityType? = null,
    val resourceId: String? = null,
    val counter: BenefitCommonCounter? = null,
    val action: CommonBenefitConfAction? = null,
    val status: CommonEntityBenefitStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_type" to benefitType.bamValueOrNull(),
        "resource_type" to resourceType.bamValueOrNull(),
        "resource_id" to resourceId.bamValueOrNull(),
        "counter" to counter.bamValueOrNull(),
        "action" to action.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null object. Otherwise each field is looked up by its key on its own,
        // and a missing key hands null to that field's reader.
        fun fromJson(json: BamValue.ObjectValue?): BenefitConfCommBenefitConf? {
            if (json == null) {
                return null
            }
            return BenefitConfCommBenefitConf(
                benefitType = json.fields["benefit_type"].let(CommonBenefitType::fromJson),
                resourceType = json.fields["resource_type"].let(CommonBenefitEntityType::fromJson),
                resourceId = json.fields["resource_id"].readString(),
                counter = json.fields["counter"].readObject(BenefitCommonCounter::fromJson),
                action = json.fields["action"].let(CommonBenefitConfAction::fromJson),
                status = json.fields["status"].let(CommonEntityBenefitStatus::fromJson),
            )
        }
    }
}
