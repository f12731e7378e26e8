/*
 * Pairs a member free quota rule with the user levels it applies to, and converts both to and from
 * a wire object with snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Free quota rule that applies to members of the listed user levels.
 */
public data class ProductCommonMemberFreeQuotaConfig(
  public val memberFreeQuotaRule: ProductCommonFreeQuotaRule? =
    null,
  public val memberUserLevels: List<Double>? =
    null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "member_free_quota_rule" to bamValueOrNull(memberFreeQuotaRule),
      "member_user_levels" to bamValueOrNull(memberUserLevels)
    )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProductCommonMemberFreeQuotaConfig? {
      if (json == null) return null
      return ProductCommonMemberFreeQuotaConfig(
          memberFreeQuotaRule = readObject(json.fields["member_free_quota_rule"]) { ProductCommonFreeQuotaRule.fromJson(it) },
          memberUserLevels = readList(json.fields["member_user_levels"]) { readDouble(it) }
        )
    }
  }
}
