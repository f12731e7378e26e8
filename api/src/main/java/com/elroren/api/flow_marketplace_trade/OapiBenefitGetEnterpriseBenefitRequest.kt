/*
 * Models the request body for fetching enterprise benefits: a list of benefit types and a resource
 * id. Both are mapped to and from a JSON object under snake_case keys that fromJson and toJson
 * must share.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class OapiBenefitGetEnterpriseBenefitRequest(
    val benefitTypeList: List<String>? = null,
    val resourceId: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiBenefitGetEnterpriseBenefitRequest? = json?.let {
            // Each list element goes through readString, so benefit_type_list is read as a list of
            // strings.
            OapiBenefitGetEnterpriseBenefitRequest(
                benefitTypeList = readList(it.fields["benefit_type_list"]) { value -> readString(value) },
                resourceId = readString(it.fields["resource_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_type_list" to bamValueOrNull(benefitTypeList),
        "resource_id" to bamValueOrNull(resourceId),
    )
}
