/*
 * Request naming the skill whose statistics are wanted, mapped to and from a BamValue object under
 * skill_id.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicApiGetSkillStatsRequest(
  val skillId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "skill_id" to skillId.bamInt64NumberOrNull()
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetSkillStatsRequest? {
      json ?: return null
      return PublicApiGetSkillStatsRequest(
        skillId = json.fields["skill_id"].readInt64()
      )
    }
  }
}
