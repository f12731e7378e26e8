/*
 * Holds an optional list of unactivated benefit resources and converts it to and from a BamValue
 * object under the key "unactivated_resource". fromJson returns null for a null input; otherwise
 * each list element is read as an object and passed to BenefitExtraDefaultBenefit.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class BenefitMCheckUserResourceBenefitData public constructor(
  /**
   * 未激活的权益资源
   */
  public val unactivatedResource: List<BenefitExtraDefaultBenefit>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "unactivated_resource" to bamValueOrNull(unactivatedResource),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitMCheckUserResourceBenefitData? =
        json?.let {
      BenefitMCheckUserResourceBenefitData(
        unactivatedResource = json.fields["unactivated_resource"].readList {
          it.readObject {
            BenefitExtraDefaultBenefit.fromJson(it)
          }
        },
      )
    }
  }
}
