/*
 * Converts a space-benefit payload to and from a BamValue object, with toJson and the companion
 * fromJson using the same two snake_case keys. The user info is decoded by its own type's
 * fromJson, while the benefit-type map keeps its values as raw BamValue.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject

data class SubscriptionSpaceBenefit(
  val userBasicInfo: SubscriptionUserBasicInfo? = null,
  val benefitTypeInfos: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "user_basic_info" to bamValueOrNull(userBasicInfo),
      "benefit_type_infos" to bamValueOrNull(benefitTypeInfos)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionSpaceBenefit? {
      // A null input gives a null result rather than an instance whose fields are all null, so
      // callers must handle null.
      if (json == null) return null
      return SubscriptionSpaceBenefit(
        userBasicInfo = readObject(json.fields["user_basic_info"]) { SubscriptionUserBasicInfo.fromJson(it) },
        benefitTypeInfos = readJsonObject(json.fields["benefit_type_infos"])
      )
    }

  }
}
