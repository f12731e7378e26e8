/*
 * Models a paged request over a list of organization IDs and converts it to and from a BamValue
 * object. Properties map to snake_case keys, so toJson and fromJson must use the same key strings
 * for a value to survive a round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class BatchListOrganizationPeopleRequest2(
    val organizationIds: List<String>? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_ids" to bamValueOrNull(organizationIds),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BatchListOrganizationPeopleRequest2? = json?.let {
            // A null input returns null. page and pageSize stay Double, so a page of 2 is held as
            // 2.0.
            BatchListOrganizationPeopleRequest2(
                organizationIds = readList(it.fields["organization_ids"]) { item -> readString(item) },
                page = readDouble(it.fields["page"]),
                pageSize = readDouble(it.fields["page_size"]),
            )
        }
    }
}
