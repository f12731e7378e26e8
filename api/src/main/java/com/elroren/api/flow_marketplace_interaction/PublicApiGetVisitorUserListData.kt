/*
 * Holds one page of visitor users together with paging state. It maps camelCase properties to the
 * snake_case keys visitor_user_list, has_more and cursor in both directions.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetVisitorUserListData(
    val visitorUserList: List<PublicApiVisitorUser>? = null,
    val hasMore: Boolean? = null,
    val cursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "visitor_user_list" to bamValueOrNull(this.visitorUserList),
        "has_more" to bamValueOrNull(this.hasMore),
        "cursor" to bamValueOrNull(this.cursor)
    )

    companion object {
        // Each list element goes through readObject and then PublicApiVisitorUser.fromJson, so
        // every user is parsed by that class's own rules. A null input object gives a null page
        // rather than an empty list.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetVisitorUserListData? = if (json == null) null else PublicApiGetVisitorUserListData(
            visitorUserList = readList(json.fields["visitor_user_list"]) { readObject(it) { PublicApiVisitorUser.fromJson(it) } },
            hasMore = readBoolean(json.fields["has_more"]),
            cursor = readString(json.fields["cursor"])
        )
    }
}
