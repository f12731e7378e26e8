/*
 * Request for checking a user's benefit limits across a set of entities. It carries the entity
 * type and ids, benefit type, enterprise id, limitation entries and a with_specific_conf flag.
 * toJson maps every property to its snake_case key, and fromJson reverses it. fromJson returns
 * null only when the input object itself is null. Type fields go through their own fromJson,
 * strings and the boolean through read helpers, and each limitation entry is parsed as an object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BenefitPublicCheckUserLimitRequest public constructor(
  /**
   * 检查实体类型
   */
  public val entityType: CommonBenefitEntityType? = null,
  /**
   * 检查实体id
   */
  public val entityIds: List<String>? = null,
  /**
   * 权益类型
   */
  public val benefitType: CommonBenefitType? = null,
  /**
   * 企业id
   */
  public val enterpriseId: String? = null,
  /**
   * 对企业/组织的限制
   */
  public val limitations: List<BenefitBenefitLimitationData>? = null,
  public val withSpecificConf: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "entity_type" to bamValueOrNull(entityType),
      "entity_ids" to bamValueOrNull(entityIds),
      "benefit_type" to bamValueOrNull(benefitType),
      "enterprise_id" to bamValueOrNull(enterpriseId),
      "limitations" to bamValueOrNull(limitations),
      "with_specific_conf" to bamValueOrNull(withSpecificConf),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCheckUserLimitRequest? =
        json?.let {
      BenefitPublicCheckUserLimitRequest(
        entityType = json.fields["entity_type"].let { CommonBenefitEntityType.fromJson(it) },
        entityIds = json.fields["entity_ids"].readList {
          it.readString()
        },
        benefitType = json.fields["benefit_type"].let { CommonBenefitType.fromJson(it) },
        enterpriseId = json.fields["enterprise_id"].readString(),
        limitations = json.fields["limitations"].readList {
          it.readObject {
            BenefitBenefitLimitationData.fromJson(it)
          }
        },
        withSpecificConf = json.fields["with_specific_conf"].readBoolean(),
      )
    }
  }
}
