/*
 * Converts a paged organization search result to and from a BamValue object, using snake_case
 * keys. toJson writes four keys and fromJson reads the same four back, and every field may be
 * null. The organization list is decoded one entry at a time through
 * OpenapiOrganizationBasicInfo.fromJson.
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

data class OpenapiSearchOrganizationResponseData(
    val organizationList: List<OpenapiOrganizationBasicInfo>? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
    val total: String? = null,
) : BamJsonSerializable {
    /**
     * total is held as a String but written with bamInt64NumberOrNull, to match the readInt64 call
     * in fromJson, so the two methods must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_list" to bamValueOrNull(organizationList),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize),
        "total" to bamInt64NumberOrNull(total),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiSearchOrganizationResponseData? {
            // A null object yields null, not an instance with empty fields.
            if (json == null) return null
            return OpenapiSearchOrganizationResponseData(
            organizationList = readList(json.fields["organization_list"]) { entry -> readObject(entry) { item -> OpenapiOrganizationBasicInfo.fromJson(item) } },
            page = readDouble(json.fields["page"]),
            pageSize = readDouble(json.fields["page_size"]),
            total = readInt64(json.fields["total"]),
            )
        }
    }
}
