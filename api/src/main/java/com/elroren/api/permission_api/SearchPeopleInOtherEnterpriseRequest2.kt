/*
 * Carries the arguments of a people search in another enterprise and converts them to and from a
 * BamValue object, with each camelCase property stored under a snake_case key such as
 * enterprise_id, search_key or page_size.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SearchPeopleInOtherEnterpriseRequest2(
    val enterpriseId: String? = null,
    val searchKey: String? = null,
    val page: Double? = null,
    val pageSize: Double? = null
) : BamJsonSerializable {
    /**
     * The keys written here must stay identical to those read in fromJson for every property to
     * come back after a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "search_key" to bamValueOrNull(searchKey),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize)
    )
    companion object {
        // A null input yields null; otherwise each of the four fields is looked up by key in the
        // object's fields map.
        fun fromJson(json: BamValue.ObjectValue?): SearchPeopleInOtherEnterpriseRequest2? = if (json == null) {
            null
        } else {
            SearchPeopleInOtherEnterpriseRequest2(
                enterpriseId = readString(json.fields["enterprise_id"]),
                searchKey = readString(json.fields["search_key"]),
                page = readDouble(json.fields["page"]),
                pageSize = readDouble(json.fields["page_size"])
            )
        }
    }
}
