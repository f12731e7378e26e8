/*
 * Carries a product ID and a nested AdminApiSkillExtraAttr to and from a BamValue ObjectValue;
 * toJson writes the ID through the int64 number helper and the attribute through bamValueOrNull,
 * while fromJson reverses each step.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

public data class AdminApiSetProductExtraAttrRequest(
  public val productId: String? = null,
  public val skillExtraAttr: AdminApiSkillExtraAttr? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "skill_extra_attr" to bamValueOrNull(skillExtraAttr),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): AdminApiSetProductExtraAttrRequest? = json?.let {
        AdminApiSetProductExtraAttrRequest(
          productId = readInt64(it.fields["product_id"]),
          skillExtraAttr = readObject(it.fields["skill_extra_attr"]) { value ->
            AdminApiSkillExtraAttr.fromJson(value)
          },
        )
      }
  }
}
