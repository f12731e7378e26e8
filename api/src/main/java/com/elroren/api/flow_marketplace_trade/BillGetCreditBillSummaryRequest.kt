/*
 * Maps a credit bill summary query to and from a BamValue object keyed by snake_case names: toJson
 * writes each property under its key, and the companion fromJson reads the same keys back into a
 * new instance. Every property is nullable and defaults to null, so a request may carry any subset
 * of filters. The two key lists must stay in step, because a key renamed on only one side stops
 * that field from being read back after a round trip.
 */
package com.elroren.api.flow_marketplace_trade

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
 * The two timestamps are held as String but go through the int64 helpers on both sides, unlike the
 * other string fields, which use bamValueOrNull and readString.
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
  override fun toJson(): BamValue.ObjectValue {
    // Each property is passed through an OrNull helper instead of being skipped, and every key
    // here, including "enterpirse_id" as spelled, must match the one fromJson reads.
    return bamObject(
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
  }

  companion object {
    /**
     * A null object yields null rather than an empty request, while a present object always yields
     * an instance whose properties are decoded independently of one another.
     */
    fun fromJson(json: BamValue.ObjectValue?): BillGetCreditBillSummaryRequest? {
      if (json == null) return null
      // Lists are decoded through readList with the element type's fromJson, while single typed
      // values such as the account type, bill owner and query type receive the raw field.
      return BillGetCreditBillSummaryRequest(
        startTimestamp = json.fields["start_timestamp"].readInt64(),
        endTimestamp = json.fields["end_timestamp"].readInt64(),
        changeTypes = json.fields["change_types"].readList(CommonCreditChangeType::fromJson),
        cozeAccountId = json.fields["coze_account_id"].readString(),
        cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
        pageSize = json.fields["page_size"].readDouble(),
        pageToken = json.fields["page_token"].readString(),
        enterpirseId = json.fields["enterpirse_id"].readString(),
        organizationId = json.fields["organization_id"].readString(),
        billOwner = BillBillOwner.fromJson(json.fields["bill_owner"]),
        cozeUserId = json.fields["coze_user_id"].readString(),
        fast = json.fields["fast"].readBoolean(),
        summaryFields = json.fields["summary_fields"].readList(BillCreditBillSummaryField::fromJson),
        queryType = BillQueryType.fromJson(json.fields["query_type"]),
        workspaceId = json.fields["workspace_id"].readString(),
      )
    }
  }
}
