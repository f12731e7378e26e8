/*
 * Converts one page of organization join applications to and from a BamValue JSON object; toJson
 * and fromJson share the keys join_organization_application_list, page, page_size and total, and
 * each list entry is parsed by OpenapiJoinOrganizationApplicationInfo.fromJson inside readObject.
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

data class OpenapiListJoinOrganizationApplicationResponseData(
    val joinOrganizationApplicationList: List<OpenapiJoinOrganizationApplicationInfo>? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
    // int64 carried as a string
    val total: String? = null
) : BamJsonSerializable {

    /**
     * total is written with bamInt64NumberOrNull rather than bamValueOrNull, which pairs it with
     * readInt64 in fromJson for the string-held int64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "join_organization_application_list" to bamValueOrNull(joinOrganizationApplicationList),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize),
        "total" to bamInt64NumberOrNull(total)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListJoinOrganizationApplicationResponseData? {
            if (json == null) {
                return null
            }
            // A null json gives null; otherwise the arguments are passed by position, and page and
            // page_size share the Double type, so swapping them would still compile.
            return OpenapiListJoinOrganizationApplicationResponseData(
                readList(json.fields["join_organization_application_list"]) { value ->
                    readObject(value) { OpenapiJoinOrganizationApplicationInfo.fromJson(it) }
                },
                readDouble(json.fields["page"]),
                readDouble(json.fields["page_size"]),
                readInt64(json.fields["total"])
            )
        }
    }
}
