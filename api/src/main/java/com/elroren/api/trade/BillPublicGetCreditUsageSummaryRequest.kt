/*
 * Carries the parameters of a credit usage summary query and converts them to and from a BamValue
 * object with snake_case keys. toJson and fromJson use the same key names, so a value written by
 * one can be read back by the other. The timestamps stay strings in Kotlin but pass through the
 * int64 helpers in both directions.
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

/**
 * Every field defaults to null, so callers set only the filters they need, for example just
 * enterpriseId and fast.
 */
data class BillPublicGetCreditUsageSummaryRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val enterpriseId: String? = null,
    val billOwner: BillBillOwner? = null,
    val cozeUserId: String? = null,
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
        "fast" to bamValueOrNull(fast),
    )

    companion object {
        // Returns null when json itself is null. A key absent from fields is looked up as null and
        // handed to its reader. The account type and bill owner are decoded by their own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditUsageSummaryRequest? = json?.let {
            BillPublicGetCreditUsageSummaryRequest(
                startTimestamp = readInt64(it.fields["start_timestamp"]),
                endTimestamp = readInt64(it.fields["end_timestamp"]),
                cozeAccountId = readString(it.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(it.fields["coze_account_type"]),
                enterpriseId = readString(it.fields["enterprise_id"]),
                billOwner = BillBillOwner.fromJson(it.fields["bill_owner"]),
                cozeUserId = readString(it.fields["coze_user_id"]),
                fast = readBoolean(it.fields["fast"])
            )
        }
    }
}
