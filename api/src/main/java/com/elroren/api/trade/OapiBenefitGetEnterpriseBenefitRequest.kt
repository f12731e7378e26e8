/*
 * Carries the request for fetching enterprise benefits: a list of benefit types and a resource id.
 * It serializes them under benefit_type_list and resource_id and parses them back from the same
 * keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OapiBenefitGetEnterpriseBenefitRequest(
    val benefitTypeList: List<String?>? = null,
    val resourceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_type_list" to bamValueOrNull(benefitTypeList),
        "resource_id" to bamValueOrNull(resourceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiBenefitGetEnterpriseBenefitRequest? =
            json?.let {
                OapiBenefitGetEnterpriseBenefitRequest(
                    benefitTypeList = readList(json.fields["benefit_type_list"]) { value -> readString(value) },
                    resourceId = readString(json.fields["resource_id"]),
                )
            }
    }
}
