/*
 * Holds the filters for a credit summary query: a time window, account, enterprise, owner, user,
 * category and a fast flag. toJson writes each property under a snake_case key, and fromJson reads
 * the same keys back. A request therefore survives a round trip through ObjectValue only while
 * both key lists stay in step.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 请求参数
 */
data class BillPublicGetItemCreditSummaryRequest(
    /**
     * 查询开始的时间戳
     */
    val startTimestamp: String? = null,

    /**
     * 查询结束的时间戳
     */
    val endTimestamp: String? = null,

    val cozeAccountId: String? = null,

    val cozeAccountType: CommonCozeAccountType? = null,

    val enterpriseId: String? = null,

    val billOwner: BillBillOwner? = null,

    /**
     * Coze user id
     */
    val cozeUserId: String? = null,

    val category: CommonCreditCategory? = null,

    val fast: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The two timestamps are strings here, but they go through bamInt64NumberOrNull instead of
     * bamValueOrNull. They are emitted by the int64 helper rather than as plain strings like the
     * other string fields.
     */
    override fun toJson(): ObjectValue = bamObject(
        "start_timestamp" to startTimestamp.bamInt64NumberOrNull(),
        "end_timestamp" to endTimestamp.bamInt64NumberOrNull(),
        "coze_account_id" to cozeAccountId.bamValueOrNull(),
        "coze_account_type" to cozeAccountType.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "bill_owner" to billOwner.bamValueOrNull(),
        "coze_user_id" to cozeUserId.bamValueOrNull(),
        "category" to category.bamValueOrNull(),
        "fast" to fast.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: ObjectValue?): BillPublicGetItemCreditSummaryRequest? {
            if (json == null) return null
            // Account type, owner and category are decoded by passing the raw field, which is null
            // when the key is absent, straight to their own fromJson. The timestamps come back
            // through readInt64 into String properties.
            return BillPublicGetItemCreditSummaryRequest(
                startTimestamp = json.fields["start_timestamp"].readInt64(),
                endTimestamp = json.fields["end_timestamp"].readInt64(),
                cozeAccountId = json.fields["coze_account_id"].readString(),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                enterpriseId = json.fields["enterprise_id"].readString(),
                billOwner = BillBillOwner.fromJson(json.fields["bill_owner"]),
                cozeUserId = json.fields["coze_user_id"].readString(),
                category = CommonCreditCategory.fromJson(json.fields["category"]),
                fast = json.fields["fast"].readBoolean(),
            )
        }
    }
}
