/*
 * Carries the query for searching people in an organization and converts it to and from a BamValue
 * object tree. toJson writes each nullable property under a snake_case key through bamValueOrNull,
 * and the companion's fromJson reads those same seven keys back with matching read helpers. Any
 * key added or renamed must therefore change in both methods. Every property defaults to null, so
 * callers set only the filters they need.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SearchOrganizationPeopleRequest2(
    val organizationRoleType: OpenapiOrganizationRoleType? = null,
    val peopleType: OpenapiPeopleType? = null,
    val organizationId: String? = null,
    val searchKey: String? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
    val organizationRoleTypeList: List<OpenapiOrganizationRoleType>? = null,
) : BamJsonSerializable {
    /**
     * The page and pageSize values are Doubles, so a page of 2 is written as 2.0 rather than as an
     * integer.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_role_type" to bamValueOrNull(organizationRoleType),
        "people_type" to bamValueOrNull(peopleType),
        "organization_id" to bamValueOrNull(organizationId),
        "search_key" to bamValueOrNull(searchKey),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize),
        "organization_role_type_list" to bamValueOrNull(organizationRoleTypeList)
    )

    companion object {
        // A null json yields null, not an empty request. Each field lookup, even a null one, is
        // still passed to its reader, so what an absent key becomes depends on that reader. The
        // list field reuses OpenapiOrganizationRoleType's fromJson as the decoder for its
        // elements.
        fun fromJson(json: BamValue.ObjectValue?): SearchOrganizationPeopleRequest2? = json?.let {
            SearchOrganizationPeopleRequest2(
                organizationRoleType = json.fields["organization_role_type"].let  { value -> OpenapiOrganizationRoleType.fromJson(value) },
                peopleType = json.fields["people_type"].let  { value -> OpenapiPeopleType.fromJson(value) },
                organizationId = json.fields["organization_id"].let  { value -> readString(value) },
                searchKey = json.fields["search_key"].let  { value -> readString(value) },
                page = json.fields["page"].let  { value -> readDouble(value) },
                pageSize = json.fields["page_size"].let  { value -> readDouble(value) },
                organizationRoleTypeList = json.fields["organization_role_type_list"].let  { value -> readList(value, OpenapiOrganizationRoleType.Companion::fromJson) }
            )
        }
    }
}
