/*
 * Holds the parameters for fetching credit bills in bulk by log ID or record root ID, with an
 * enterprise filter and a flag asking for billing detail, and converts them to and from JSON.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class BillPublicBatchGetCreditBillByLogIDRequest(
  val logIds: List<String>? = null,
  val recordRootIds: List<String>? = null,
  val enterpriseId: String? = null,
  val needBillingDetail: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // Both ID lists hold strings, but logIds goes through bamValueOrNull while recordRootIds goes
    // through bamInt64ListOrNull, so the two lists are encoded by different helpers.
    return bamObject(
      "log_ids" to bamValueOrNull(logIds),
      "record_root_ids" to bamInt64ListOrNull(recordRootIds),
      "enterprise_id" to bamValueOrNull(enterpriseId),
      "need_billing_detail" to bamValueOrNull(needBillingDetail),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillPublicBatchGetCreditBillByLogIDRequest? {
      return when {
        json == null -> null
        else ->
          BillPublicBatchGetCreditBillByLogIDRequest(
            logIds =
              readList(json.fields["log_ids"]) {
                readString(it)
              },
            recordRootIds =
              readList(json.fields["record_root_ids"]) {
                // Each element is read with readInt64, which mirrors the int64 list helper used
                // when writing, and readList applies this lambda to every element.
                readInt64(it)
              },
            enterpriseId = readString(json.fields["enterprise_id"]),
            needBillingDetail = readBoolean(json.fields["need_billing_detail"]),
          )
      }
    }
  }
}
