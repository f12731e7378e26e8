/*
 * Converts a paged search result for people in other enterprises to and from a BamValue object,
 * using snake_case keys. toJson and fromJson share the same four keys. The people list is decoded
 * one entry at a time through OpenapiPeopleInOtherEnterpriseInfo.fromJson, and every field may be
 * null.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiSearchPeopleInOtherEnterpriseResponseData(
    val peopleInOtherEnterpriseInfoList: List<OpenapiPeopleInOtherEnterpriseInfo>? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
    val total: String? = null,
) : BamJsonSerializable {
    /**
     * These key names must stay identical to the ones read in fromJson; a mismatch on either side
     * breaks the round trip for that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "people_in_other_enterprise_info_list" to bamValueOrNull(peopleInOtherEnterpriseInfoList),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize),
        "total" to bamInt64NumberOrNull(total),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiSearchPeopleInOtherEnterpriseResponseData? {
            if (json == null) return null
            return OpenapiSearchPeopleInOtherEnterpriseResponseData(
            peopleInOtherEnterpriseInfoList = readList(json.fields["people_in_other_enterprise_info_list"]) { entry -> readObject(entry) { item -> OpenapiPeopleInOtherEnterpriseInfo.fromJson(item) } },
            page = readDouble(json.fields["page"]),
            pageSize = readDouble(json.fields["page_size"]),
            total = readInt64(json.fields["total"]),
            )
        }
    }
}
