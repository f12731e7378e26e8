/*
 * Holds one page of organization people with paging numbers and a total, and converts it to and
 * from a BamValue object. toJson and fromJson use the same four snake_case keys, and each list
 * element is built through OpenapiOrganizationPeople.fromJson.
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

data class OpenapiSearchOrganizationPeopleResponseData(
    val organizationPeopleList: List<OpenapiOrganizationPeople>? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
    val total: String? = null
) : BamJsonSerializable {
    /**
     * page and pageSize are Doubles written as plain values, while total is a String written as an
     * int64 number.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "organization_people_list" to bamValueOrNull(organizationPeopleList),

            "page" to bamValueOrNull(page),

            "page_size" to bamValueOrNull(pageSize),

            "total" to bamInt64NumberOrNull(total)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiSearchOrganizationPeopleResponseData? {
            // A null object yields null rather than an instance with all fields null.
            if (json == null) return null
            return OpenapiSearchOrganizationPeopleResponseData(
        organizationPeopleList = readList(json.fields["organization_people_list"]) { item -> readObject(item) { item -> OpenapiOrganizationPeople.fromJson(item) } },
        page = readDouble(json.fields["page"]),
        pageSize = readDouble(json.fields["page_size"]),
        total = readInt64(json.fields["total"])
            )
        }
    }
}
