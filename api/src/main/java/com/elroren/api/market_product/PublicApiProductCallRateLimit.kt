/*
 * Converts a product's call rate limit to and from a BAM JSON object. toJson writes qps and the
 * per-user-level map under snake_case keys, and fromJson reads the same keys back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject

/**
 * @suppress
 */
data class PublicApiProductCallRateLimit(
  val qps: Double? = null,
  val callRateLimitByUserLevel: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "qps" to bamValueOrNull(qps),
    "call_rate_limit_by_user_level" to bamValueOrNull(callRateLimitByUserLevel),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiProductCallRateLimit? {
      val obj = json ?: return null
      return PublicApiProductCallRateLimit(
        readDouble(obj.fields["qps"]),
        readJsonObject(obj.fields["call_rate_limit_by_user_level"]),
      )
    }
  }
}
