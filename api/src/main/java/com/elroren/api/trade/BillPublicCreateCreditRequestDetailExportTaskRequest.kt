/*
 * Holds the filters for a request to export credit request details, and converts them to and from
 * a Bam JSON object. toJson writes each property under a snake_case key, and fromJson reads those
 * same keys back as constructor arguments in declaration order. The key strings in the two methods
 * must therefore be changed together.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every field defaults to null, so a request can set only the filters it needs; the timestamps are
 * kept as strings and this class does not parse them.
 */
public data class BillPublicCreateCreditRequestDetailExportTaskRequest(
  public val startTimestamp: String? = null,
  public val endTimestamp: String? = null,
  public val cozeAccountId: String? = null,
  public val cozeAccountType: CommonCozeAccountType? = null,
  public val enterpriseId: String? = null,
  public val billOwner: BillBillOwner? = null,
  public val cozeUserId: String? = null,
  public val cozeBizType: CommonCozeBizType? = null,
  public val entityId: String? = null,
  public val entityType: CommonCreditChangeType? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "start_timestamp" to bamValueOrNull(startTimestamp),
    "end_timestamp" to bamValueOrNull(endTimestamp),
    "coze_account_id" to bamValueOrNull(cozeAccountId),
    "coze_account_type" to bamValueOrNull(cozeAccountType),
    "enterprise_id" to bamValueOrNull(enterpriseId),
    "bill_owner" to bamValueOrNull(billOwner),
    "coze_user_id" to bamValueOrNull(cozeUserId),
    "coze_biz_type" to bamValueOrNull(cozeBizType),
    "entity_id" to bamValueOrNull(entityId),
    "entity_type" to bamValueOrNull(entityType),
  )

  public companion object {
    public fun
        // Plain strings go through readString, while the enum-typed fields are decoded by their
        // own fromJson from the raw map entry, which may be absent.
        fromJson(json: BamValue.ObjectValue?): BillPublicCreateCreditRequestDetailExportTaskRequest?
        = if (json == null) null else BillPublicCreateCreditRequestDetailExportTaskRequest(
      readString(json.fields["start_timestamp"]),
      readString(json.fields["end_timestamp"]),
      readString(json.fields["coze_account_id"]),
      CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
      readString(json.fields["enterprise_id"]),
      BillBillOwner.fromJson(json.fields["bill_owner"]),
      readString(json.fields["coze_user_id"]),
      CommonCozeBizType.fromJson(json.fields["coze_biz_type"]),
      readString(json.fields["entity_id"]),
      CommonCreditChangeType.fromJson(json.fields["entity_type"]),
    )
  }
}
