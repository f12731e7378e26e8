/*
 * Models one benefit configuration entry and converts it to and from a BamValue object keyed by
 * snake_case names. toJson writes each of the six properties under a fixed key, and fromJson reads
 * the same keys back. The key strings in both methods must stay identical, or a round trip drops
 * the field whose key differs.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can build an instance with only the fields it has.
 */
data class BenefitConfCommBenefitConf(
    val benefitType: CommonBenefitType? = null,
    val resourceType: CommonBenefitEntityType? = null,
    val resourceId: String? = null,
    val counter: BenefitCommonCounter? = null,
    val action: CommonBenefitConfAction? = null,
    val status: CommonEntityBenefitStatus? = null,
) : BamJsonSerializable {
    /**
     * The keys follow the constructor order, and each one has to match the key that fromJson looks
     * up.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_type" to bamValueOrNull(benefitType),
        "resource_type" to bamValueOrNull(resourceType),
        "resource_id" to bamValueOrNull(resourceId),
        "counter" to bamValueOrNull(counter),
        "action" to bamValueOrNull(action),
        "status" to bamValueOrNull(status),
    )

    companion object {
        // A null input gives null rather than an empty instance. A missing key yields null from
        // fields, and that null is handed to the matching reader, whose result fills the property.
        fun fromJson(json: BamValue.ObjectValue?): BenefitConfCommBenefitConf? {
            if (json == null) return null
            return BenefitConfCommBenefitConf(
                benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
                resourceType = CommonBenefitEntityType.fromJson(json.fields["resource_type"]),
                resourceId = readString(json.fields["resource_id"]),
                counter = readObject(json.fields["counter"]) { BenefitCommonCounter.fromJson(it) },
                action = CommonBenefitConfAction.fromJson(json.fields["action"]),
                status = CommonEntityBenefitStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
