/*
 * Describes a query for per-item credit usage. It covers a time range, account, enterprise and
 * user filters, a usage scene, item and business types, a resource, page size and token for
 * paging, and a fast flag. toJson writes each property under a snake_case key, and fromJson reads
 * the same keys back. The two timestamps are held as strings but pass through int64-specific
 * helpers in both directions. The typed filters are decoded by their own fromJson functions.
 */
package com.elroren.api.trade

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
 * Every property is nullable with a null default, so a request can be built with any subset of
 * filters set.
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
    val fast: Boolean? = null
) : BamJsonSerializable {
    /**
     * start_timestamp and end_timestamp are the only fields written through bamInt64NumberOrNull
     * rather than bamValueOrNull. The enum-like filter types are passed to bamValueOrNull
     * directly, like the plain strings, the Double page size and the Boolean.
     */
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
        "fast" to bamValueOrNull(fast)
    )

    companion object {
        // Decoding mirrors toJson, and a null json returns null. The timestamps are read with
        // readInt64 into String properties. Account type, bill owner, scene, item type and biz
        // type each hand the raw field value to their own fromJson instead of a readX helper.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetItemCreditDetailRequest? = json?.let {
            BillPublicGetItemCreditDetailRequest(
                startTimestamp = it.fields["start_timestamp"].readInt64(),
                endTimestamp = it.fields["end_timestamp"].readInt64(),
                cozeAccountId = it.fields["coze_account_id"].readString(),
                cozeAccountType = CommonCozeAccountType.fromJson(it.fields["coze_account_type"]),
                enterpriseId = it.fields["enterprise_id"].readString(),
                billOwner = BillBillOwner.fromJson(it.fields["bill_owner"]),
                cozeUserId = it.fields["coze_user_id"].readString(),
                scene = BillCreditUsageScene.fromJson(it.fields["scene"]),
                itemType = BillBillItemType.fromJson(it.fields["item_type"]),
                resourceId = it.fields["resource_id"].readString(),
                cozeBizType = CommonCozeBizType.fromJson(it.fields["coze_biz_type"]),
                pageSize = it.fields["page_size"].readDouble(),
                pageToken = it.fields["page_token"].readString(),
                fast = it.fields["fast"].readBoolean()
            )
        }
    }
}
