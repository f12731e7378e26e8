/*
 * Holds the filters, paging and ordering for a credit-summary listing request, and converts it to
 * and from a BamValue object keyed by snake_case names. toJson and fromJson use the same seventeen
 * keys, one per property. A property that is added or renamed must therefore change in the
 * constructor, in toJson and in fromJson together, or one direction will drop it. Nested types
 * such as the account type, bill owner, category and order settings are written by bamValueOrNull
 * and read back by each type's own fromJson.
 */
package com.elroren.api.trade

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
 * Every property defaults to null, so callers set only the filters they need, and the class can be
 * built with no arguments at all.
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
   * startTimestamp, endTimestamp and workSpaceIdList are Kotlin strings, but they are written with
   * the Int64 helpers rather than bamValueOrNull, so those helpers decide their wire form; every
   * other field goes through bamValueOrNull.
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
    // Returns null when json is null. Otherwise it reads each key with the reader that mirrors the
    // encoder in toJson, for example start_timestamp through readInt64 and work_space_id_list
    // through readList with readInt64 per element.
    fun fromJson(json: BamValue.ObjectValue?): BillPublicListEntityCreditSummaryRequest? = json?.let {
      // Fields of a nested type are rebuilt by passing the raw field value, which may be missing
      // from fields, to that type's own fromJson.
      BillPublicListEntityCreditSummaryRequest(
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
