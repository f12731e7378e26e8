/*
 * Pairs one user's info with a list of basic enterprise records and converts the pair to and from
 * a Bam object value.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiPeopleInOtherEnterpriseInfo(
    val userInfo: OpenapiUserInfo? = null,
    val enterpriseList: List<OpenapiEnterpriseBasicInfo>? = null,
) : BamJsonSerializable {
    /**
     * Keys use snake_case, matching the names fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_info" to bamValueOrNull(userInfo),
        "enterprise_list" to bamValueOrNull(enterpriseList),
    )

    companion object {
        // A null input object returns null without reading any fields.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiPeopleInOtherEnterpriseInfo? = json?.let {
            OpenapiPeopleInOtherEnterpriseInfo(
                userInfo = readObject(it.fields["user_info"], OpenapiUserInfo::fromJson),
                enterpriseList = readList(it.fields["enterprise_list"]) { element -> readObject(element, OpenapiEnterpriseBasicInfo::fromJson) }
            )
        }
    }
}
