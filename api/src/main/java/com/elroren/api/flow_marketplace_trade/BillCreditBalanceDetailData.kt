/*
 * Maps a paged credit-balance detail payload to and from a BamValue object tree. toJson writes
 * each property under a snake_case key, and the companion fromJson reads the same keys back. Each
 * element of items is delegated to BillCreditBalanceItem.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so the constructor accepts any subset of fields.
 */
public data class BillCreditBalanceDetailData(
    public val creditBalanceDetailMap: Map<String, BamValue>? = null,
    public val pageToken: String? = null,
    public val hasMore: Boolean? = null,
    public val items: List<BillCreditBalanceItem>? = null,
    public val total: String? = null,
) : BamJsonSerializable {
    /**
     * total is held as a String but is written with bamInt64NumberOrNull, the counterpart of
     * readInt64 in fromJson, so the int64 conversion happens inside those helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "credit_balance_detail_map" to bamValueOrNull(creditBalanceDetailMap),
        "page_token" to bamValueOrNull(pageToken),
        "has_more" to bamValueOrNull(hasMore),
        "items" to bamValueOrNull(items),
        "total" to bamInt64NumberOrNull(total),
    )

    public companion object {
        // A null object gives null. Each list element is unwrapped by readObject before
        // BillCreditBalanceItem.fromJson sees it.
        public fun fromJson(json: BamValue.ObjectValue?): BillCreditBalanceDetailData? {
            if (json == null) return null
            return BillCreditBalanceDetailData(
                creditBalanceDetailMap = readJsonObject(json.fields["credit_balance_detail_map"]),
                pageToken = readString(json.fields["page_token"]),
                hasMore = readBoolean(json.fields["has_more"]),
                items = readList(json.fields["items"]) { value ->
                    readObject(value) { nested ->
                        BillCreditBalanceItem.fromJson(nested)
                    }
                },
                total = readInt64(json.fields["total"]),
            )
        }
    }
}
