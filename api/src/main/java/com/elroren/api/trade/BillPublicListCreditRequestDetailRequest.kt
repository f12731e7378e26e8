/*
 * Holds the filter and paging arguments for listing credit request details and maps them to and
 * from a BamValue object with snake_case keys. toJson and fromJson use the same thirteen keys,
 * pairing each camelCase property with its snake_case name. Enum-like fields are decoded by their
 * own types' fromJson, and the two timestamps get separate int64 handling.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * the filters set.
 */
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
        // Returns null only when json itself is null. Otherwise it always builds an instance,
        // passing each raw field to its reader or to its type's fromJson; a missing key gives that
        // field a null value.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicListCreditRequestDetailRequest? {
            if (json == null) return null
            return BillPublicListCreditRequestDetailRequest(
                startTimestamp = json.fields["start_timestamp"].readInt64(),
                endTimestamp = json.fields["end_timestamp"].readInt64(),
                cozeAccountId = json.fields["coze_account_id"].readString(),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                enterpriseId = json.fields["enterprise_id"].readString(),
                billOwner = BillBillOwner.fromJson(json.fields["bill_owner"]),
                cozeUserId = json.fields["coze_user_id"].readString(),
                cozeBizType = CommonCozeBizType.fromJson(json.fields["coze_biz_type"]),
                entityId = json.fields["entity_id"].readString(),
                entityType = CommonCreditChangeType.fromJson(json.fields["entity_type"]),
                pageSize = json.fields["page_size"].readDouble(),
                pageToken = json.fields["page_token"].readString(),
                category = CommonCreditCategory.fromJson(json.fields["category"]),
            )
        }
    }
}
