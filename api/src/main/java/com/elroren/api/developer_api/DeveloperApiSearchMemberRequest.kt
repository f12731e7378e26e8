/*
 * Carries a member search request, made of a list of search strings and a space id. It is
 * converted to and from a wire object with snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiSearchMemberRequest(
    val searchList: List<String>? = null,
    val spaceId: String? = null
) : BamJsonSerializable {

    /**
     * Writes the same keys that fromJson reads, so the two stay in step when a key is renamed.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "search_list" to bamValueOrNull(searchList),
            "space_id" to bamValueOrNull(spaceId)
        )
    }

    companion object {
        /**
         * A null object gives null, not a request with empty fields. Each list item is read with
         * readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSearchMemberRequest? {
            if (json == null) return null
            return DeveloperApiSearchMemberRequest(
                searchList = json.fields["search_list"].readList { item -> item.readString() },
                spaceId = json.fields["space_id"].readString()
            )
        }
    }
}
