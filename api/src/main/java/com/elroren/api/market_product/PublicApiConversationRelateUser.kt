/*
 * Wraps a single nested user info object: toJson writes it under user_info, and fromJson rebuilds
 * it through ProductCommonUserInfo.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicApiConversationRelateUser(
  val userInfo: ProductCommonUserInfo? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_info" to bamValueOrNull(userInfo),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiConversationRelateUser? {
      if (json == null) return null
      return PublicApiConversationRelateUser(
        userInfo = readObject(json.fields["user_info"]) { ProductCommonUserInfo.fromJson(it) },
      )
    }
  }
}
