/*
 * Models a request to delete one skill by its id, with toJson and fromJson mapping skillId to the
 * skill_id key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class PublicApiDeleteCozeCodingSkillRequest(
    val skillId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "skill_id" to bamInt64NumberOrNull(skillId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiDeleteCozeCodingSkillRequest? = json?.let {
        PublicApiDeleteCozeCodingSkillRequest(
          skillId = readInt64(it.fields["skill_id"]),
        )
    }
  }
}
