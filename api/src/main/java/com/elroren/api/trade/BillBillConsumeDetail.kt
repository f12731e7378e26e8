/*
 * Maps a bill consumption entry between a BamValue JSON object and a Kotlin data class, in both
 * directions. toJson writes each property under a snake_case key, and the companion fromJson reads
 * the same keys back, so a key renamed on one side must be renamed on the other or the value is
 * lost on a round trip. Charge details are converted through BillChargeDetail's own fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a JSON object missing a key simply leaves
 * that property null.
 */
data class BillBillConsumeDetail(
    val name: String? = null,
    val changeAmount: String? = null,
    val tag: String? = null,
    val changeType: CommonCreditChangeType? = null,
    val iconUrl: String? = null,
    val changeAmountStr: String? = null,
    val usage: String? = null,
    val remark: String? = null,
    val chargeDetails: List<BillChargeDetail>? = null,
    val resourceId: String? = null,
) : BamJsonSerializable {
    /**
     * usage is held as a String here but is written through bamInt64NumberOrNull, so on the wire
     * it is a 64-bit number rather than text; fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "change_amount" to bamValueOrNull(changeAmount),
        "tag" to bamValueOrNull(tag),
        "change_type" to bamValueOrNull(changeType),
        "icon_url" to bamValueOrNull(iconUrl),
        "change_amount_str" to bamValueOrNull(changeAmountStr),
        "usage" to bamInt64NumberOrNull(usage),
        "remark" to bamValueOrNull(remark),
        "charge_details" to bamValueOrNull(chargeDetails),
        "resource_id" to bamValueOrNull(resourceId),
    )

    companion object {
        // A null object yields null. change_type is handed raw to CommonCreditChangeType.fromJson,
        // while each charge_details element is first read as an object and then mapped by
        // BillChargeDetail.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillBillConsumeDetail? {
            if (json == null) return null
            return BillBillConsumeDetail(
                name = readString(json.fields["name"]),
                changeAmount = readString(json.fields["change_amount"]),
                tag = readString(json.fields["tag"]),
                changeType = CommonCreditChangeType.fromJson(json.fields["change_type"]),
                iconUrl = readString(json.fields["icon_url"]),
                changeAmountStr = readString(json.fields["change_amount_str"]),
                usage = readInt64(json.fields["usage"]),
                remark = readString(json.fields["remark"]),
                chargeDetails = readList(json.fields["charge_details"]) { item -> readObject(item) { value -> BillChargeDetail.fromJson(value) } },
                resourceId = readString(json.fields["resource_id"]),
            )
        }
    }
}
