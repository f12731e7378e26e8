/*
 * Wraps the reply to the credit statistic query by entity as a code, a message and a nested data
 * object, mapped to and from a BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is typed Double, so it is read with readDouble.
 */
data class BillGetCreditStatByEntityResp(
  val code: Double? = null,
  val message: String? = null,
  val data: BillCreditStatByEntityData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // A null json gives null. data is unwrapped by readObject and then built by
    // BillCreditStatByEntityData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): BillGetCreditStatByEntityResp? = json?.let {
      BillGetCreditStatByEntityResp(
        code = readDouble(it.fields["code"]),
        message = readString(it.fields["message"]),
        data = readObject(it.fields["data"]) { item ->
        BillCreditStatByEntityData.fromJson(item)
      },
      )
    }
  }
}
