/*
 * Holds the query for a paged admin listing of space usage summaries and converts it to and from a
 * BamValue object under snake_case keys, so toJson and fromJson must keep the same six keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BillPublicAdminListCozeSpaceUsageSummaryRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val enterpriseId: String? = null,
    val pageSize: Double? = null,
    val pageNum: Double? = null,
    val pageToken: String? = null,
) : BamJsonSerializable {
    /**
     * The timestamps are kept as strings but are written through bamInt64NumberOrNull and read
     * through readInt64, unlike enterpriseId and pageToken, which use the plain string helpers.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
            "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "page_size" to bamValueOrNull(pageSize),
            "page_num" to bamValueOrNull(pageNum),
            "page_token" to bamValueOrNull(pageToken),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicAdminListCozeSpaceUsageSummaryRequest? {
            // A null object yields a null request rather than one with every field null.
            if (json == null) return null
            // The arguments are positional, so their order must follow the constructor's parameter
            // order.
            return BillPublicAdminListCozeSpaceUsageSummaryRequest(
                readInt64(json.fields["start_timestamp"]),
                readInt64(json.fields["end_timestamp"]),
                readString(json.fields["enterprise_id"]),
                readDouble(json.fields["page_size"]),
                readDouble(json.fields["page_num"]),
                readString(json.fields["page_token"]),
            )
        }
    }
}
