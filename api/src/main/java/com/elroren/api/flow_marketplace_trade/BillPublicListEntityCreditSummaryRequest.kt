/*
 * Holds the query for a list of entity credit summaries and converts it to and from the BamValue
 * object tree. Every field is optional and defaults to null. toJson writes each property under a
 * snake_case key, and the companion's fromJson reads the same keys back. The two key lists must
 * therefore be edited together, or a field will be lost on a round trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Timestamps and workspace ids are held as Kotlin strings, yet they pass through the int64 helpers
 * in both directions, while pageSize is a Double. Changing one of these types means changing both
 * its writer call in toJson and its reader call in fromJson.
 */
data class BillPublicListEntityCreditSummaryRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val enterpriseId: String? = null,
    val billOwner: BillBillOwner? = null,
    val cozeUserId: String? = null,
    val cozeBizType: CommonCozeBizType? = null,
    val entityTypes: List<CommonCreditChangeType>? = null,
    val workSpaceIdList: List<String>? = null,
    val entityId: String? = null,
    val category: CommonCreditCategory? = null,
    val pageSize: Double? = null,
    val pageToken: String? = null,
    val fast: Boolean? = null,
    val orderByType: BillOrderByType? = null,
    val orderByField: BillOrderByField? = null,
) : BamJsonSerializable {
    /**
     * Every value goes through an OrNull helper, so the handling of null properties is left to
     * those helpers. Nested and enum-like types such as billOwner, cozeAccountType and
     * orderByField are passed whole to bamValueOrNull.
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
        "entity_types" to bamValueOrNull(entityTypes),
        "work_space_id_list" to bamInt64ListOrNull(workSpaceIdList),
        "entity_id" to bamValueOrNull(entityId),
        "category" to bamValueOrNull(category),
        "page_size" to bamValueOrNull(pageSize),
        "page_token" to bamValueOrNull(pageToken),
        "fast" to bamValueOrNull(fast),
        "order_by_type" to bamValueOrNull(orderByType),
        "order_by_field" to bamValueOrNull(orderByField),
    )

    companion object {
        // Returns null only when the whole object is null. An absent key gives a null map lookup,
        // which is passed on to the matching reader or to the nested type's own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicListEntityCreditSummaryRequest? {
            if (json == null) return null
            // Lists are decoded element by element through readList: each entity type is parsed by
            // CommonCreditChangeType.fromJson and each workspace id by readInt64.
            return BillPublicListEntityCreditSummaryRequest(
                startTimestamp = readInt64(json.fields["start_timestamp"]),
                endTimestamp = readInt64(json.fields["end_timestamp"]),
                cozeAccountId = readString(json.fields["coze_account_id"]),
                cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                billOwner = BillBillOwner.fromJson(json.fields["bill_owner"]),
                cozeUserId = readString(json.fields["coze_user_id"]),
                cozeBizType = CommonCozeBizType.fromJson(json.fields["coze_biz_type"]),
                entityTypes = readList(json.fields["entity_types"]) { CommonCreditChangeType.fromJson(it) },
                workSpaceIdList = readList(json.fields["work_space_id_list"]) { readInt64(it) },
                entityId = readString(json.fields["entity_id"]),
                category = CommonCreditCategory.fromJson(json.fields["category"]),
                pageSize = readDouble(json.fields["page_size"]),
                pageToken = readString(json.fields["page_token"]),
                fast = readBoolean(json.fields["fast"]),
                orderByType = BillOrderByType.fromJson(json.fields["order_by_type"]),
                orderByField = BillOrderByField.fromJson(json.fields["order_by_field"]),
            )
        }
    }
}
