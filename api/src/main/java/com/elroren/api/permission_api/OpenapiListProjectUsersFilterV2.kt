/*
 * Wraps an optional search keyword for listing project users, stored in a BamValue object under
 * the search_key key, not the preferred_user_name key used by OpenapiListProjectUsersFilter.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiListProjectUsersFilterV2(
    /** 搜索关键词 */
    val searchKey: String? = null,
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListProjectUsersFilterV2? {
            // Returns null when given no object at all.
            if (json == null) return null
            return OpenapiListProjectUsersFilterV2(
                searchKey = readString(json.fields["search_key"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "search_key" to bamValueOrNull(searchKey),
        )
    }
}
