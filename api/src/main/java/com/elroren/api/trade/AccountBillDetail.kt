/*
 * Holds one bill line item and converts it to and from a BamValue object. Amount and timestamp are
 * kept as Kotlin strings but written as int64 numbers.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 账单明细
 */
data class AccountBillDetail(
  val amount: String? = null,
  val timestamp: String? = null,
  val desc: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "amount" to bamInt64NumberOrNull(amount),
      "timestamp" to bamInt64NumberOrNull(timestamp),
      "desc" to bamValueOrNull(desc)
  )

  companion object {
    // A null object yields null; otherwise each field is read back under the same key that toJson
    // writes, so a round trip keeps the keys aligned.
    fun fromJson(json: BamValue.ObjectValue?): AccountBillDetail? = json?.let {
        AccountBillDetail(
        amount = readInt64(it.fields["amount"]) ,
        timestamp = readInt64(it.fields["timestamp"]) ,
        desc = readString(it.fields["desc"]) ,
      )
    }
  }
}
