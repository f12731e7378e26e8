/*
 * Holds the optional filters of a dated credit-usage query and converts them to and from a
 * BamValue object keyed by snake_case names. toJson and fromJson mirror each other field by field.
 * A new field therefore needs a constructor parameter, an entry in both key lists, and the same
 * key string in each.
 */
package com.elroren.api.trade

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
  override fun toJson(): BamValue.ObjectValue {
    // The two timestamps are held as strings but pass through bamInt64NumberOrNull, so they are
    // written as 64-bit numbers rather than JSON strings. Every other field, including the nested
    // enum-like types and the boolean, goes through bamValueOrNull.
    return bamObject("start_timestamp" to bamInt64NumberOrNull(startTimestamp), "end_timestamp" to bamInt64NumberOrNull(endTimestamp), "coze_account_id" to bamValueOrNull(cozeAccountId), "coze_account_type" to bamValueOrNull(cozeAccountType), "enterprise_id" to bamValueOrNull(enterpriseId), "bill_owner" to bamValueOrNull(billOwner), "coze_user_id" to bamValueOrNull(cozeUserId), "entity_type" to bamValueOrNull(entityType), "entity_id" to bamValueOrNull(entityId), "biz_type" to bamValueOrNull(bizType), "fast" to bamValueOrNull(fast))
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditUsageByDateRequest? {
      // A null object yields a null request, not a request with every field empty.
      if (json == null) return null
      // Reading mirrors toJson: readInt64 turns the numeric timestamps back into the String
      // fields, and each typed field is decoded by its own fromJson from the raw field value.
      return BillPublicGetCreditUsageByDateRequest(startTimestamp = readInt64(json.fields["start_timestamp"]), endTimestamp = readInt64(json.fields["end_timestamp"]), cozeAccountId = readString(json.fields["coze_account_id"]), cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]), enterpriseId = readString(json.fields["enterprise_id"]), billOwner = BillBillOwner.fromJson(json.fields["bill_owner"]), cozeUserId = readString(json.fields["coze_user_id"]), entityType = CommonCreditChangeType.fromJson(json.fields["entity_type"]), entityId = readString(json.fields["entity_id"]), bizType = CommonCozeBizType.fromJson(json.fields["biz_type"]), fast = readBoolean(json.fields["fast"]))
    }
  }
}
