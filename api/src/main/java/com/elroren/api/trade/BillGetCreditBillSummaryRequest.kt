/*
 * Holds the request for a credit bill summary and converts it to and from a BamValue object tree.
 * toJson writes each property under a snake_case key, and the companion fromJson reads those same
 * keys back. Every property is optional and defaults to null.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * The timestamps are held as strings but are written and read with the int64 helpers. List,
 * enum-like and nested properties use their own model types.
 */
data class BillGetCreditBillSummaryRequest(
  val startTimestamp: String? = null,
  val endTimestamp: String? = null,
  val changeTypes: List<CommonCreditChangeType>? = null,
  val cozeAccountId: String? = null,
  val cozeAccountType: CommonCozeAccountType? = null,
  val pageSize: Double? = null,
  val pageToken: String? = null,
  val enterpirseId: String? = null,
  val organizationId: String? = null,
  val billOwner: BillBillOwner? = null,
  val cozeUserId: String? = null,
  val fast: Boolean? = null,
  val summaryFields: List<BillCreditBillSummaryField>? = null,
  val queryType: BillQueryType? = null,
  val workspaceId: String? = null,
) : BamJsonSerializable {
  /**
   * The two timestamps go through bamInt64NumberOrNull instead of bamValueOrNull, which pairs with
   * readInt64 in fromJson. Every other property, including lists and nested models, goes through
   * bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
          "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
          "change_types" to bamValueOrNull(changeTypes),
          "coze_account_id" to bamValueOrNull(cozeAccountId),
          "coze_account_type" to bamValueOrNull(cozeAccountType),
          "page_size" to bamValueOrNull(pageSize),
          "page_token" to bamValueOrNull(pageToken),
          "enterpirse_id" to bamValueOrNull(enterpirseId),
          "organization_id" to bamValueOrNull(organizationId),
          "bill_owner" to bamValueOrNull(billOwner),
          "coze_user_id" to bamValueOrNull(cozeUserId),
          "fast" to bamValueOrNull(fast),
          "summary_fields" to bamValueOrNull(summaryFields),
          "query_type" to bamValueOrNull(queryType),
          "workspace_id" to bamValueOrNull(workspaceId),
      )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillGetCreditBillSummaryRequest? {
      // A null object yields no request at all, not a request whose fields are all null.
      if (json == null) return null
      // A missing key gives null from the map lookup, and that null is passed on to the reader.
      // Lists use readList with a per-item mapper. cozeAccountType, billOwner and queryType pass
      // the raw field to their type's own fromJson.
      return BillGetCreditBillSummaryRequest(
          startTimestamp = readInt64(json.fields["start_timestamp"]),
          endTimestamp = readInt64(json.fields["end_timestamp"]),
          changeTypes = readList(json.fields["change_types"]) { item -> CommonCreditChangeType.fromJson(item) },
          cozeAccountId = readString(json.fields["coze_account_id"]),
        cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
          pageSize = readDouble(json.fields["page_size"]),
          pageToken = readString(json.fields["page_token"]),
          enterpirseId = readString(json.fields["enterpirse_id"]),
          organizationId = readString(json.fields["organization_id"]),
        billOwner = BillBillOwner.fromJson(json.fields["bill_owner"]),
          cozeUserId = readString(json.fields["coze_user_id"]),
          fast = readBoolean(json.fields["fast"]),
          summaryFields = readList(json.fields["summary_fields"]) { item -> BillCreditBillSummaryField.fromJson(item) },
        queryType = BillQueryType.fromJson(json.fields["query_type"]),
          workspaceId = readString(json.fields["workspace_id"]),
      )
    }
  }
}
