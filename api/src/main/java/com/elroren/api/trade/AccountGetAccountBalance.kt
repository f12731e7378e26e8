/*
 * Carries a balance amount, kept as a string and written under "amount" as an int64 number, which
 * fromJson reads back.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AccountGetAccountBalance(
  val amount: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "amount" to bamInt64NumberOrNull(amount)
  )

  companion object {
    // A null object yields null rather than an empty balance.
    fun fromJson(json: BamValue.ObjectValue?): AccountGetAccountBalance? = json?.let {
        AccountGetAccountBalance(
        amount = readInt64(it.fields["amount"]) ,
      )
    }
  }
}
