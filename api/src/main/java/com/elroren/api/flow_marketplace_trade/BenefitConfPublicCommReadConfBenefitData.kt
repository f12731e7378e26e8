/*
 * Wraps the list of benefit configuration entries under the benefit_confs key and converts it to
 * and from a BamValue object, passing each element to BenefitConfCommBenefitConf.
 */
package com.elroren.api.flow_marketplace_trade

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
        "benefit_confs" to benefitConfs.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitConfPublicCommReadConfBenefitData? {
            if (json == null) {
                return null
            }
            return BenefitConfPublicCommReadConfBenefitData(
                benefitConfs = json.fields["benefit_confs"].readList { inner -> inner.readObject(BenefitConfCommBenefitConf::fromJson) },
            )
        }
    }
}
