/*
 * Models one bill line item of the marketplace trade API and converts it to and from the BamValue
 * JSON tree. toJson writes each property under a snake_case key, and the companion fromJson reads
 * the same keys back, so a key renamed in one place must be renamed in the other or the value is
 * lost on a round trip. Nested objects, the consume detail lists and the credit change type are
 * decoded by their own fromJson functions, while the entity consume detail stays an untyped map of
 * BamValue.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an item can be built from a partial payload;
 * amounts and timestamps are kept as strings rather than parsed.
 */
data class BillBillItem(
    val changeAmount: String? = null,
    val changedAt: String? = null,
    val name: String? = null,
    val channelInfo: CommonChannelInfo? = null,
    val tag: String? = null,
    val changeType: CommonCreditChangeType? = null,
    val modelConsumeDetail: List<BillBillConsumeDetail>? = null,
    val pluginConsumeDetail: List<BillBillConsumeDetail>? = null,
    val entityConsumeDetail: Map<String, BamValue>? = null,
    val billItemId: String? = null,
    val changeAmountStr: String? = null,
    val iconUrl: String? = null,
    val remark: String? = null,
    val spaceInfo: BillBillSpaceInfo? = null,
) : BamJsonSerializable {
    /**
     * Each value, whether a plain string or a nested serializable type such as channelInfo, goes
     * through bamValueOrNull under the same key that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "change_amount" to bamValueOrNull(changeAmount),
        "changed_at" to bamValueOrNull(changedAt),
        "name" to bamValueOrNull(name),
        "channel_info" to bamValueOrNull(channelInfo),
        "tag" to bamValueOrNull(tag),
        "change_type" to bamValueOrNull(changeType),
        "model_consume_detail" to bamValueOrNull(modelConsumeDetail),
        "plugin_consume_detail" to bamValueOrNull(pluginConsumeDetail),
        "entity_consume_detail" to bamValueOrNull(entityConsumeDetail),
        "bill_item_id" to bamValueOrNull(billItemId),
        "change_amount_str" to bamValueOrNull(changeAmountStr),
        "icon_url" to bamValueOrNull(iconUrl),
        "remark" to bamValueOrNull(remark),
        "space_info" to bamValueOrNull(spaceInfo),
    )

    companion object {
        // A null object yields null, and a key absent from fields looks up as null and is passed
        // to its reader as null.
        fun fromJson(json: BamValue.ObjectValue?): BillBillItem? = json?.let {
            // Both consume detail lists use the same element decoder, so model and plugin entries
            // share one shape.
            BillBillItem(
                changeAmount = readString(json.fields["change_amount"]),
                changedAt = readString(json.fields["changed_at"]),
                name = readString(json.fields["name"]),
                channelInfo = readObject(json.fields["channel_info"], CommonChannelInfo::fromJson),
                tag = readString(json.fields["tag"]),
                changeType = CommonCreditChangeType.fromJson(json.fields["change_type"]),
                modelConsumeDetail = readList(json.fields["model_consume_detail"]) { v -> readObject(v, BillBillConsumeDetail::fromJson) },
                pluginConsumeDetail = readList(json.fields["plugin_consume_detail"]) { v -> readObject(v, BillBillConsumeDetail::fromJson) },
                entityConsumeDetail = readJsonObject(json.fields["entity_consume_detail"]),
                billItemId = readString(json.fields["bill_item_id"]),
                changeAmountStr = readString(json.fields["change_amount_str"]),
                iconUrl = readString(json.fields["icon_url"]),
                remark = readString(json.fields["remark"]),
                spaceInfo = readObject(json.fields["space_info"], BillBillSpaceInfo::fromJson),
            )
        }
    }
}
