/*
 * Models a credit-summary query over a time range, narrowed by account, organization, bill owner,
 * user and billing category, and converts it to and from a BamValue object with snake_case keys.
 * The timestamps are Strings in Kotlin but are sent as 64-bit numbers, so the write and read paths
 * must use matching int64 helpers.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class BillPublicGetItemCreditSummaryRequest(
    /**
     * 开始时间；Unix时间戳，以数字形式序列化
     */
    public val startTimestamp: String? = null,
    /**
     * 结束时间；Unix时间戳，以数字形式序列化
     */
    public val endTimestamp: String? = null,
    /**
     * Coze侧账号Id
     */
    public val cozeAccountId: String? = null,
    /**
     * Coze侧账号类型
     */
    public val cozeAccountType: CommonCozeAccountType? = null,
    /**
     * Coze侧组织Id
     */
    public val enterpriseId: String? = null,
    /**
     * 账单归属主体
     */
    public val billOwner: BillBillOwner? = null,
    /**
     * Coze侧用户Id
     */
    public val cozeUserId: String? = null,
    /**
     * 计费项
     */
    public val category: CommonCreditCategory? = null,
    /**
     * 是否能容忍接口的延时
     */
    public val fast: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match the ones fromJson reads. Timestamps go through bamInt64NumberOrNull
     * rather than bamValueOrNull, so a value such as "1700000000" is written as a number and not
     * as a quoted string.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
        "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
        "coze_account_id" to bamValueOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "bill_owner" to bamValueOrNull(billOwner),
        "coze_user_id" to bamValueOrNull(cozeUserId),
        "category" to bamValueOrNull(category),
        "fast" to bamValueOrNull(fast),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BillPublicGetItemCreditSummaryRequest? {
            json ?: return null
            // Enum-typed fields pass the raw field value to their own fromJson instead of a read
            // helper. Timestamps come back through readInt64 into the String properties.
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
