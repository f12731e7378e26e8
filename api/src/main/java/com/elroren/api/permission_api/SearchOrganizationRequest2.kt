/*
 * Carries the query for searching organizations in an enterprise: a search key, a joined filter,
 * two need flags and paging. toJson writes each property under its snake_case key through
 * bamValueOrNull, and the companion's fromJson reads the same seven keys back. A field added or
 * renamed must be edited in both places. All properties default to null, so an empty instance is
 * valid.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SearchOrganizationRequest2(
    val enterpriseId: String? = null,
    val searchKey: String? = null,
    val joined: Boolean? = null,
    val needPeopleNumber: Boolean? = null,
    val needWorkspaceNumber: Boolean? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    /**
     * As in the other requests, page and pageSize go out as Doubles, so a page of 3 is written as
     * 3.0.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "search_key" to bamValueOrNull(searchKey),
        "joined" to bamValueOrNull(joined),
        "need_people_number" to bamValueOrNull(needPeopleNumber),
        "need_workspace_number" to bamValueOrNull(needWorkspaceNumber),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize)
    )

    companion object {
        // A null json returns null rather than an empty request. The three flags are read with
        // readBoolean, the paging values with readDouble, and the two strings with readString.
        fun fromJson(json: BamValue.ObjectValue?): SearchOrganizationRequest2? = json?.let {
            SearchOrganizationRequest2(
                enterpriseId = json.fields["enterprise_id"].let  { value -> readString(value) },
                searchKey = json.fields["search_key"].let  { value -> readString(value) },
                joined = json.fields["joined"].let  { value -> readBoolean(value) },
                needPeopleNumber = json.fields["need_people_number"].let  { value -> readBoolean(value) },
                needWorkspaceNumber = json.fields["need_workspace_number"].let  { value -> readBoolean(value) },
                page = json.fields["page"].let  { value -> readDouble(value) },
                pageSize = json.fields["page_size"].let  { value -> readDouble(value) }
            )
        }
    }
}
