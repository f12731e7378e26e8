/*
 * Defines the request for a credit usage summary query as an immutable value type that converts to
 * and from a BamValue object. toJson writes each property under a snake_case key, and the
 * companion fromJson reads the same keys back, so both key lists must stay in step for a round
 * trip. Every property is optional and defaults to null.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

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
    /**
     * The timestamps are held as String but are written with bamInt64NumberOrNull and read back
     * with readInt64, so only these two keys use int64-specific helpers; every other property
     * passes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "start_timestamp" to bamInt64NumberOrNull(this.startTimestamp),
            "end_timestamp" to bamInt64NumberOrNull(this.endTimestamp),
            "coze_account_id" to bamValueOrNull(this.cozeAccountId),
            "coze_account_type" to bamValueOrNull(this.cozeAccountType),
            "enterprise_id" to bamValueOrNull(this.enterpriseId),
            "bill_owner" to bamValueOrNull(this.billOwner),
            "coze_user_id" to bamValueOrNull(this.cozeUserId),
            "fast" to bamValueOrNull(this.fast),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditUsageSummaryRequest? {
            // A null object gives a null request rather than an empty one; a key absent from
            // fields gives a null map lookup, which is passed to the matching reader.
            if (json == null) {
                return null
            }
            return BillPublicGetCreditUsageSummaryRequest(
                startTimestamp = readInt64(json.fields["start_timestamp"]),
                endTimestamp = readInt64(json.fields["end_timestamp"]),
                cozeAccountId = readString(json.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                billOwner = BillBillOwner.fromJson(json.fields["bill_owner"]),
                cozeUserId = readString(json.fields["coze_user_id"]),
                fast = readBoolean(json.fields["fast"]),
            )
        }
    }
}
