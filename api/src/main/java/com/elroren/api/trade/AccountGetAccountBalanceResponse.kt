/*
 * Models the balance-query reply: a nested balance object, a numeric code and a message, converted
 * to and from BamValue objects.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AccountGetAccountBalanceResponse(
  val data: AccountGetAccountBalance? = null,
  val code: Double? = null,
  val message: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message)
  )

  companion object {
    // The nested data is decoded through readObject with AccountGetAccountBalance.fromJson, and
    // code is read as a Double, so a code of 0 arrives as 0.0.
    fun fromJson(json: BamValue.ObjectValue?): AccountGetAccountBalanceResponse? = json?.let {
        AccountGetAccountBalanceResponse(
        data = readObject(it.fields["data"]) { v -> AccountGetAccountBalance.fromJson(v) } ,
        code = readDouble(it.fields["code"]) ,
        message = readString(it.fields["message"]) ,
      )
    }
  }
}
