/*
 * Names one skill by id with a preload flag, converted to and from a BAM object under skill_id and
 * is_preload. ConversationSkillSetting decodes its skills list through this fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ConversationSelectSkill(
    val skillId: String? = null,
    val isPreload: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "skill_id" to bamValueOrNull(skillId),
    "is_preload" to bamValueOrNull(isPreload)
  )

  companion object {
    // Yields null only when json is null, and the two reads must stay in constructor order.
    fun fromJson(json: BamValue.ObjectValue?): ConversationSelectSkill? =
      json?.let {
        ConversationSelectSkill(
          readString(it.fields["skill_id"]),
          readBoolean(it.fields["is_preload"]),
        )
      }
  }
}
