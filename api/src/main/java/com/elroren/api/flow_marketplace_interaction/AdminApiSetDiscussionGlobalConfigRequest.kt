/*
 * Represents an admin request that sets the global discussion status, with an optional date range,
 * a process id and two header-named string fields. toJson and fromJson map each property to a
 * fixed key; the status is read through
 * FlowMarketplaceInteractionCommonDiscussionGlobalStatus.fromJson, and the date range is read
 * element by element.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class AdminApiSetDiscussionGlobalConfigRequest (
    val discussionStatus: FlowMarketplaceInteractionCommonDiscussionGlobalStatus? = null,
    val dateRange: List<String>? = null,
    val xJwtToken: String? = null,
    val xBcgwUsername: String? = null,
    val processId: Double? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "discussion_status" to discussionStatus.bamValueOrNull(),
        "date_range" to dateRange.bamInt64ListOrNull(),
        "X-Jwt-Token" to xJwtToken.bamValueOrNull(),
        "X-Bcgw-Username" to xBcgwUsername.bamValueOrNull(),
        "process_id" to processId.bamValueOrNull(),
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            AdminApiSetDiscussionGlobalConfigRequest(
                discussionStatus = FlowMarketplaceInteractionCommonDiscussionGlobalStatus.fromJson(json.fields["discussion_status"]),
                dateRange = json.fields["date_range"].readList { it.readInt64() },
                xJwtToken = json.fields["X-Jwt-Token"].readString(),
                xBcgwUsername = json.fields["X-Bcgw-Username"].readString(),
                processId = json.fields["process_id"].readDouble(),
            )
        }
    }
}
