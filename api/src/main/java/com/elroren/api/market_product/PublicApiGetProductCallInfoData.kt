/*
 * Holds the data part of a product call info reply: an mcp_json string, a user level, and count
 * and rate limits. Each is converted to and from a Bam object tree under snake_case keys that
 * toJson and fromJson must keep matching.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetProductCallInfoData(
    val mcpJson: String? = null,
    val userLevel: BenefitCommonUserLevel? = null,
    val callCountLimit: PublicApiProductCallCountLimit? = null,
    val callRateLimit: PublicApiProductCallRateLimit? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "mcp_json" to mcpJson.bamValueOrNull(),
          "user_level" to userLevel.bamValueOrNull(),
          "call_count_limit" to callCountLimit.bamValueOrNull(),
          "call_rate_limit" to callRateLimit.bamValueOrNull()
      )

  companion object {
    fun fromJson(json: ObjectValue?): PublicApiGetProductCallInfoData? {
      if (json == null) return null
      return PublicApiGetProductCallInfoData(
          json.fields["mcp_json"].readString(),
          json.fields["user_level"].let { value -> BenefitCommonUserLevel.fromJson(value) },
          json.fields["call_count_limit"].readObject { value -> PublicApiProductCallCountLimit.fromJson(value) },
          json.fields["call_rate_limit"].readObject { value -> PublicApiProductCallRateLimit.fromJson(value) }
      )
    }
  }
}
