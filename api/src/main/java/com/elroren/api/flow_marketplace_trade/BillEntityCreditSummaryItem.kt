/*
 * Holds one credit summary entry and converts it to and from a BamValue object keyed by snake_case
 * names. Nested info objects and enums are handled by their own types' converters, and the item
 * adds no checks of its own. toJson and fromJson use the same nine keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillEntityCreditSummaryItem(
    val entityInfo: BillBillEntityInfo? = null,
    val spaceInfo: BillBillSpaceInfo? = null,
    val organizationInfo: BillBillOrganizationInfo? = null,
    val bizType: CommonCozeBizType? = null,
    val category: CommonCreditCategory? = null,
    val changeAmountStr: String? = null,
    val refundAmountStr: String? = null,
    val lastUpdatedAt: String? = null,
    val detailType: BillEntityCreditDetailType? = null,
) : BamJsonSerializable {
    /**
     * Every property goes out under its key through bamValueOrNull, except lastUpdatedAt: although
     * it is a String, it is written with bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_info" to entityInfo.bamValueOrNull(),
        "space_info" to spaceInfo.bamValueOrNull(),
        "organization_info" to organizationInfo.bamValueOrNull(),
        "biz_type" to bizType.bamValueOrNull(),
        "category" to category.bamValueOrNull(),
        "change_amount_str" to changeAmountStr.bamValueOrNull(),
        "refund_amount_str" to refundAmountStr.bamValueOrNull(),
        "last_updated_at" to lastUpdatedAt.bamInt64NumberOrNull(),
        "detail_type" to detailType.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillEntityCreditSummaryItem? {
            // A null input gives a null item rather than one with all fields empty.
            if (json == null) return null
            // Nested info objects go through readObject with the matching fromJson, and enum
            // fields pass the raw field value to their own fromJson. lastUpdatedAt is read with
            // readInt64, which pairs with how toJson writes it.
            return BillEntityCreditSummaryItem(
                entityInfo = readObject(json.fields["entity_info"]) { BillBillEntityInfo.fromJson(it) },
                spaceInfo = readObject(json.fields["space_info"]) { BillBillSpaceInfo.fromJson(it) },
                organizationInfo = readObject(json.fields["organization_info"]) { BillBillOrganizationInfo.fromJson(it) },
                bizType = CommonCozeBizType.fromJson(json.fields["biz_type"]),
                category = CommonCreditCategory.fromJson(json.fields["category"]),
                changeAmountStr = readString(json.fields["change_amount_str"]),
                refundAmountStr = readString(json.fields["refund_amount_str"]),
                lastUpdatedAt = readInt64(json.fields["last_updated_at"]),
                detailType = BillEntityCreditDetailType.fromJson(json.fields["detail_type"]),
            )
        }
    }
}
