/*
 * Holds one page of people who can be added to an organization, with paging numbers and a total,
 * and maps it to and from a BamValue object. toJson writes each property under a snake_case key,
 * and the companion fromJson reads the same keys back. The two must change together, or a round
 * trip drops fields.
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

data class OpenapiSearchCanAddOrganizationPeopleResponseData(
    val addOrganizationPeopleDataList: List<OpenapiAddOrganizationPeopleData>? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
    val total: String? = null
) : BamJsonSerializable {
    /**
     * Null properties go through the OrNull helpers, and total is held as a String but written as
     * an int64 number.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "add_organization_people_data_list" to bamValueOrNull(addOrganizationPeopleDataList),

            "page" to bamValueOrNull(page),

            "page_size" to bamValueOrNull(pageSize),

            "total" to bamInt64NumberOrNull(total)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiSearchCanAddOrganizationPeopleResponseData? {
            if (json == null) return null
            return OpenapiSearchCanAddOrganizationPeopleResponseData(
        addOrganizationPeopleDataList = readList(json.fields["add_organization_people_data_list"]) { item -> readObject(item) { item -> OpenapiAddOrganizationPeopleData.fromJson(item) } },
        page = readDouble(json.fields["page"]),
        pageSize = readDouble(json.fields["page_size"]),
        total = readInt64(json.fields["total"])
            )
        }
    }
}
