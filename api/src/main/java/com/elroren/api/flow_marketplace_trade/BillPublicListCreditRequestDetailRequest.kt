/*
 * Describes a query for credit request detail records, filtered by a time window, account,
 * enterprise, bill owner, user, business type, entity and category, and paged by a size and a page
 * token. toJson writes each property under its snake_case key and fromJson reads those same keys
 * back, so the two key lists must stay in step. The enum-like filters are decoded by their own
 * fromJson. The two timestamps are held as strings but go through separate int64 helpers in both
 * directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BillPublicListCreditRequestDetailRequest(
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
    val pageSize: Double? = null,
    val pageToken: String? = null,
    val category: CommonCreditCategory? = null,
) : BamJsonSerializable {
    /**
     * Only the two timestamps use bamInt64NumberOrNull instead of bamValueOrNull, so they are
     * written through the int64 helper rather than as the plain strings the properties hold. Every
     * other property passes through bamValueOrNull.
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
        "page_size" to bamValueOrNull(pageSize),
        "page_token" to bamValueOrNull(pageToken),
        "category" to bamValueOrNull(category),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicListCreditRequestDetailRequest? {
            // A null object yields null, not a request with every filter empty.
            json ?: return null
            // Arguments are positional and must match the constructor order. Swapping two
            // same-typed strings, such as enterpriseId and cozeUserId, would still compile but
            // would put each value in the wrong field. readInt64 returns the string type the
            // timestamp properties hold. CommonCozeAccountType, BillBillOwner, CommonCozeBizType,
            // CommonCreditChangeType and CommonCreditCategory take the raw field value directly
            // rather than going through readObject.
            return BillPublicListCreditRequestDetailRequest(
                readInt64(json.fields["start_timestamp"]),
                readInt64(json.fields["end_timestamp"]),
                readString(json.fields["coze_account_id"]),
                CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                readString(json.fields["enterprise_id"]),
                BillBillOwner.fromJson(json.fields["bill_owner"]),
                readString(json.fields["coze_user_id"]),
                CommonCozeBizType.fromJson(json.fields["coze_biz_type"]),
                readString(json.fields["entity_id"]),
                CommonCreditChangeType.fromJson(json.fields["entity_type"]),
                readDouble(json.fields["page_size"]),
                readString(json.fields["page_token"]),
                CommonCreditCategory.fromJson(json.fields["category"]),
            )
        }
    }
}
