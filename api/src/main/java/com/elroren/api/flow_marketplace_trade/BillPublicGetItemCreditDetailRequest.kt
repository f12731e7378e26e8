/*
 * Describes a paged query for item credit detail, filtered by time window, account, enterprise,
 * owner, user, scene, item type, resource and business type, and maps it to and from a BamValue
 * object keyed by each property's snake_case name. toJson and fromJson list the same fourteen
 * keys, so a changed property needs matching edits in both.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller sets only the filters it needs.
 */
data class BillPublicGetItemCreditDetailRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val enterpriseId: String? = null,
    val billOwner: BillBillOwner? = null,
    val cozeUserId: String? = null,
    val scene: BillCreditUsageScene? = null,
    val itemType: BillBillItemType? = null,
    val resourceId: String? = null,
    val cozeBizType: CommonCozeBizType? = null,
    val pageSize: Double? = null,
    val pageToken: String? = null,
    val fast: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
        "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
        "coze_account_id" to bamValueOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "bill_owner" to bamValueOrNull(billOwner),
        "coze_user_id" to bamValueOrNull(cozeUserId),
        "scene" to bamValueOrNull(scene),
        "item_type" to bamValueOrNull(itemType),
        "resource_id" to bamValueOrNull(resourceId),
        "coze_biz_type" to bamValueOrNull(cozeBizType),
        "page_size" to bamValueOrNull(pageSize),
        "page_token" to bamValueOrNull(pageToken),
        "fast" to bamValueOrNull(fast),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetItemCreditDetailRequest? {
            // Returns null only for a null input; an object missing some keys still yields an
            // instance, with those properties set to whatever the read helpers return.
            if (json == null) return null
            return BillPublicGetItemCreditDetailRequest(
                startTimestamp = readInt64(json.fields["start_timestamp"]),
                endTimestamp = readInt64(json.fields["end_timestamp"]),
                cozeAccountId = readString(json.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                billOwner = BillBillOwner.fromJson(json.fields["bill_owner"]),
                cozeUserId = readString(json.fields["coze_user_id"]),
                scene = BillCreditUsageScene.fromJson(json.fields["scene"]),
                itemType = BillBillItemType.fromJson(json.fields["item_type"]),
                resourceId = readString(json.fields["resource_id"]),
                cozeBizType = CommonCozeBizType.fromJson(json.fields["coze_biz_type"]),
                pageSize = readDouble(json.fields["page_size"]),
                pageToken = readString(json.fields["page_token"]),
                fast = readBoolean(json.fields["fast"]),
            )
        }
    }
}
