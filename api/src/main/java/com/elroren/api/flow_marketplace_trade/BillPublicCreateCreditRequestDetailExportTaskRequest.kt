/*
 * Carries the filter for a credit request detail export task: a start and end timestamp, account,
 * enterprise, user and entity identifiers, and several typed kinds, all optional. toJson maps each
 * camelCase property to a snake_case key and fromJson reads the same keys back, so the key strings
 * in both methods must be changed together.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every field defaults to null, so a caller sets only the filters it needs; timestamps are held as
 * strings and nothing here checks that start comes before end.
 */
data class BillPublicCreateCreditRequestDetailExportTaskRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val enterpriseId: String? = null,
    val billOwner: BillBillOwner? = null,
    val cozeUserId: String? = null,
    val cozeBizType: CommonCozeBizType? = null,
    val entityId: String? = null,
    val entityType: CommonCreditChangeType? = null
) : BamJsonSerializable {
    /**
     * Keys must match those read in fromJson; for example cozeAccountType is written under
     * coze_account_type and read back from that key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_timestamp" to bamValueOrNull(startTimestamp),
        "end_timestamp" to bamValueOrNull(endTimestamp),
        "coze_account_id" to bamValueOrNull(cozeAccountId),
        "coze_account_type" to bamValueOrNull(cozeAccountType),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "bill_owner" to bamValueOrNull(billOwner),
        "coze_user_id" to bamValueOrNull(cozeUserId),
        "coze_biz_type" to bamValueOrNull(cozeBizType),
        "entity_id" to bamValueOrNull(entityId),
        "entity_type" to bamValueOrNull(entityType)
    )

    companion object {
        // Returns null for a null object; each typed field goes to the fromJson of its own type
        // with the raw field value, while the plain string fields go through readString.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicCreateCreditRequestDetailExportTaskRequest? {
            if (json == null) {
                return null
            }
            return BillPublicCreateCreditRequestDetailExportTaskRequest(
                startTimestamp = readString(json.fields["start_timestamp"]),
                endTimestamp = readString(json.fields["end_timestamp"]),
                cozeAccountId = readString(json.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                billOwner = BillBillOwner.fromJson(json.fields["bill_owner"]),
                cozeUserId = readString(json.fields["coze_user_id"]),
                cozeBizType = CommonCozeBizType.fromJson(json.fields["coze_biz_type"]),
                entityId = readString(json.fields["entity_id"]),
                entityType = CommonCreditChangeType.fromJson(json.fields["entity_type"])
            )
        }
    }
}
