/*
 * Maps one page of join invitations between a BamValue JSON object and a Kotlin value: toJson
 * writes the four fields under snake_case keys, and fromJson reads the same keys back, handing
 * each list element to OpenapiJoinInvitationInfo.fromJson through readObject.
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

data class OpenapiListJoinInvitationResponseData(
    val joinInvitationList: List<OpenapiJoinInvitationInfo>? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
    // int64 carried as a string
    val total: String? = null
) : BamJsonSerializable {

    /**
     * Key names here must match those read in fromJson exactly, or a round trip through toJson and
     * fromJson drops that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "join_invitation_list" to bamValueOrNull(joinInvitationList),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize),
        "total" to bamInt64NumberOrNull(total)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListJoinInvitationResponseData? {
            if (json == null) {
                return null
            }
            // Arguments are positional, so reordering the declared properties could silently swap
            // page and pageSize, which are both Double.
            return OpenapiListJoinInvitationResponseData(
                readList(json.fields["join_invitation_list"]) { value ->
                    readObject(value) { OpenapiJoinInvitationInfo.fromJson(it) }
                },
                readDouble(json.fields["page"]),
                readDouble(json.fields["page_size"]),
                readInt64(json.fields["total"])
            )
        }
    }
}
