/*
 * Builds and parses the balance-query request object, mapping accountType to "account_type" and
 * userID to "UserID".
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
 * GetAccountBalance接口请求
 */
data class AccountGetAccountBalanceRequest(
  /**
   * 账户类型
   */
  val accountType: String? = null,
  /**
   * 用户ID
   */
  val userID: String? = null
) : BamJsonSerializable {
  /**
   * userID is a string in Kotlin but written as an int64 number, while accountType is written as a
   * plain value.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "account_type" to bamValueOrNull(accountType),
      "UserID" to bamInt64NumberOrNull(userID)
  )

  companion object {
    // Reads back the same keys and helpers that toJson pairs with, so a round trip keeps both
    // fields; null input yields null.
    fun fromJson(json: BamValue.ObjectValue?): AccountGetAccountBalanceRequest? = json?.let {
        AccountGetAccountBalanceRequest(
        accountType = readString(it.fields["account_type"]) ,
        userID = readInt64(it.fields["UserID"]) ,
      )
    }
  }
}
