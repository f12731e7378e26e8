/*
 * Describes a paged, filterable token listing request with an organization id, page, size and a
 * nested search option, converted to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ListPersonalAccessTokensRequest(
    val organizationId: String? = null,
    val page: String? = null,
    val size: String? = null,
    val searchOption: OpenapiPatSearchOption? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "organization_id" to bamValueOrNull(organizationId),
            "page" to bamInt64NumberOrNull(page),
            "size" to bamInt64NumberOrNull(size),
            "search_option" to bamValueOrNull(searchOption),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListPersonalAccessTokensRequest? {
            if (json == null) {
                return null
            }
            return ListPersonalAccessTokensRequest(
                organizationId = readString(json.fields["organization_id"]),
                page = readInt64(json.fields["page"]),
                size = readInt64(json.fields["size"]),
                searchOption = OpenapiPatSearchOption.fromJson(json.fields["search_option"]),
            )
        }
    }
}
