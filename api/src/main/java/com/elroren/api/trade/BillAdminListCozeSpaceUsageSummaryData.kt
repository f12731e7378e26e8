/*
 * Holds one page of an admin listing of space usage summaries and converts it to and from a
 * BamValue object under snake_case keys. fromJson reads each key on its own, decoding items one by
 * one through BillEntityUsageSummaryItem.fromJson. The total is kept as a String but is written as
 * an int64 number and read back with readInt64.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillAdminListCozeSpaceUsageSummaryData(
    /** 当前页数据列表 */
    val items: List<BillEntityUsageSummaryItem>? = null,
    /** 总条数 */
    val total: String? = null,
    /** 下一页Token */
    val pageToken: String? = null,
    /** 是否有更多数据 */
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The total goes through bamInt64NumberOrNull so that the string count is emitted as a number
     * rather than as text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to items.bamValueOrNull(),
        "total" to total.bamInt64NumberOrNull(),
        "page_token" to pageToken.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillAdminListCozeSpaceUsageSummaryData? {
            // A null object gives null rather than an instance with every field unset.
            if (json == null) return null
            return BillAdminListCozeSpaceUsageSummaryData(
                items = json.fields["items"].readList { it.readObject { v -> BillEntityUsageSummaryItem.fromJson(v) } },
                total = json.fields["total"].readInt64(),
                pageToken = json.fields["page_token"].readString(),
                hasMore = json.fields["has_more"].readBoolean(),
            )
        }
    }
}
