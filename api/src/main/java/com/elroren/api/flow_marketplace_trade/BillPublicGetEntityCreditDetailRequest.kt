/*
 * Describes a query for one entity's credit detail over a start and end timestamp, scoped by
 * account, enterprise, bill owner, user and business type, and maps it to and from a BamValue
 * object. Plain strings and the fast flag go through bamValueOrNull and the read helpers. The two
 * timestamps take an int64 path, and the enum-like fields use their own types' fromJson. toJson
 * and fromJson share one set of snake_case keys, so changing a key means editing both.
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

data class BillPublicGetEntityCreditDetailRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val enterpriseId: String? = null,
    val billOwner: BillBillOwner? = null,
    val cozeUserId: String? = null,
    val cozeBizType: CommonCozeBizType? = null,
    val entityId: String? = null,
    val entityType: CommonCreditChangeType? = null,
    val fast: Boolean? = null
) : BamJsonSerializable {
    /**
     * Properties are written in constructor order, each under its snake_case key, and optional
     * properties go through the OrNull helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
        "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
        "coze_account_id" to bamValueOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "bill_owner" to bamValueOrNull(billOwner),
        "coze_user_id" to bamValueOrNull(cozeUserId),
        "coze_biz_type" to bamValueOrNull(cozeBizType),
        "entity_id" to bamValueOrNull(entityId),
        "entity_type" to bamValueOrNull(entityType),
        "fast" to bamValueOrNull(fast)
    )

    companion object {
        // The enum-like fields and billOwner receive the raw field value directly rather than
        // through readObject, so their own fromJson decides what an absent key becomes. The other
        // fields use the shared read helpers.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetEntityCreditDetailRequest? {
            if (json == null) return null
            return BillPublicGetEntityCreditDetailRequest(
                startTimestamp = readInt64(json.fields["start_timestamp"]),
                endTimestamp = readInt64(json.fields["end_timestamp"]),
                cozeAccountId = readString(json.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                billOwner = BillBillOwner.fromJson(json.fields["bill_owner"]),
                cozeUserId = readString(json.fields["coze_user_id"]),
                cozeBizType = CommonCozeBizType.fromJson(json.fields["coze_biz_type"]),
                entityId = readString(json.fields["entity_id"]),
                entityType = CommonCreditChangeType.fromJson(json.fields["entity_type"]),
                fast = readBoolean(json.fields["fast"])
            )
        }
    }
}
