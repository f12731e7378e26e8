/*
 * Converts a record holding an optional list of unactivated resources to and from a Bam JSON
 * object, using the "unactivated_resource" key in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BenefitMCheckUserResourceBenefitData(
    val unactivatedResource: List<BenefitExtraDefaultBenefit>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "unactivated_resource" to unactivatedResource.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitMCheckUserResourceBenefitData? {
            if (json == null) return null
            // Each list element is read as an object and handed to
            // BenefitExtraDefaultBenefit.fromJson for decoding.
            return BenefitMCheckUserResourceBenefitData(
                unactivatedResource = (json.fields["unactivated_resource"]).readList { it.readObject { value -> BenefitExtraDefaultBenefit.fromJson(value) } }
            )
        }
    }
}
