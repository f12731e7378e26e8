package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * 发票申请理信息列表	* This object represents the list of invoice application records.
 * Model name: OrderInvoiceRecordsData
 */
public data class OrderInvoiceRecordsData(
    /**
     * 发票申请记录列表	 * The list of invoice application records.
     */
    public val invoiceRecords: Map<String, BamValue>? = null,

    /**
     * 是否有更多	 * Whether there are more records.
     */
    public val hasMore: Boolean? = null,

    /**
     * 下一页索引	 * The index of the next page.
     */
    public val nextIndex: String? = null,
) : BamJsonSerializable {

    /**
     * invoice_records stays a raw map of BamValue in both directions, so its entries are never
     * turned into OrderInvoiceRecordInfo here.
     */
    override public fun toJson(): BamValue.ObjectValue {
        return bamObject("invoice_records" to bamValueOrNull(invoiceRecords), "has_more" to bamValueOrNull(hasMore),
                "next_index" to bamValueOrNull(nextIndex))
    }

    public companion object {
        /**
         * A null object returns null. has_more is a nullable Boolean, so callers see three states
         * rather than two.
         */
        public fun fromJson(json: BamValue.ObjectValue?): OrderInvoiceRecordsData? {
            return if (json == null)
                null
            else
                OrderInvoiceRecordsData(invoiceRecords = readJsonObject(json.fields["invoice_records"]),
                        hasMore = readBoolean(json.fields["has_more"]), nextIndex =
                        readString(json.fields["next_index"]))
        }
    }
 }
