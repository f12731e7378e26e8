/*
 * Request model for querying credit usage over a time range, convertible to and from the BamValue
 * JSON tree. toJson maps each Kotlin property to a snake_case key, and the companion fromJson
 * reads the same keys back, so a key renamed in one place must be renamed in the other. Every
 * property is optional and defaults to null.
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

data class BillPublicGetCreditUsageByDateRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val enterpriseId: String? = null,
    val billOwner: BillBillOwner? = null,
    val cozeUserId: String? = null,
    val entityType: CommonCreditChangeType? = null,
    val entityId: String? = null,
    val bizType: CommonCozeBizType? = null,
    val fast: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The two timestamps are held as strings but written through bamInt64NumberOrNull, whereas
     * every other property, including the nested types, goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
        "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
        "coze_account_id" to bamValueOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "bill_owner" to bamValueOrNull(billOwner),
        "coze_user_id" to bamValueOrNull(cozeUserId),
        "entity_type" to bamValueOrNull(entityType),
        "entity_id" to bamValueOrNull(entityId),
        "biz_type" to bamValueOrNull(bizType),
        "fast" to bamValueOrNull(fast)
    )

    companion object {
        // A null object gives a null request rather than an empty one.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditUsageByDateRequest? = json?.let {
            // Arguments are positional and must follow the constructor's parameter order; many
            // neighbours are String?, so reordering properties would still compile yet misplace
            // values. readInt64 fills the String timestamps, mirroring toJson.
            BillPublicGetCreditUsageByDateRequest(
                readInt64(it.fields["start_timestamp"]),
                readInt64(it.fields["end_timestamp"]),
                readString(it.fields["coze_account_id"]),
                CommonCozeAccountType.fromJson(it.fields["coze_account_type"]),
                readString(it.fields["enterprise_id"]),
                BillBillOwner.fromJson(it.fields["bill_owner"]),
                readString(it.fields["coze_user_id"]),
                CommonCreditChangeType.fromJson(it.fields["entity_type"]),
                readString(it.fields["entity_id"]),
                CommonCozeBizType.fromJson(it.fields["biz_type"]),
                readBoolean(it.fields["fast"])
            )
        }
    }
}
