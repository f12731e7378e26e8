/*
 * Wraps a list of benefit configuration entries. The list is serialized under one key and parsed
 * back one element at a time.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BenefitConfPublicCommReadConfBenefitData(
    val benefitConfs: List<BenefitConfCommBenefitConf>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_confs" to bamValueOrNull(benefitConfs),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitConfPublicCommReadConfBenefitData? {
            if (json == null) return null
            // Each element goes through readObject and then BenefitConfCommBenefitConf.fromJson,
            // so it is parsed by the same rules as a single configuration.
            return BenefitConfPublicCommReadConfBenefitData(
                benefitConfs = readList(json.fields["benefit_confs"]) { readObject(it) { v -> BenefitConfCommBenefitConf.fromJson(v) } },
            )
        }
    }
}
