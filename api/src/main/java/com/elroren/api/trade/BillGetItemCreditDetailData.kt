/*
 * Holds one page of item credit detail entries plus the has_more flag and page token. It maps them
 * to and from a BamValue object, using matching keys in toJson and fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillGetItemCreditDetailData(
    public val items: List<BillItemSceneDetailEntry>? = null,

    /**
     * 是否有下一页
     */
    public val hasMore: Boolean? = null,

    /**
     * 用于获取下一页数据的 token
     */
    public val pageToken: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay identical to the ones read in fromJson, or a round trip drops the items
     * and paging fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to items.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
        "page_token" to pageToken.bamValueOrNull(),
    )

    public companion object {
        // A null input yields null. Items are decoded per element through
        // BillItemSceneDetailEntry.fromJson, has_more is read as a boolean and page_token as a
        // string.
        public fun fromJson(json: BamValue.ObjectValue?): BillGetItemCreditDetailData? {
            if (json == null) return null
            return BillGetItemCreditDetailData(
                items = json.fields["items"].readList { it.readObject { it -> BillItemSceneDetailEntry.fromJson(it) } },
                hasMore = json.fields["has_more"].readBoolean(),
                pageToken = json.fields["page_token"].readString(),
            )
        }
    }
}
