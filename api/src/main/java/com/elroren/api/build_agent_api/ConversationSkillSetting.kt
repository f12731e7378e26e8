/*
 * Groups selected skills, numeric filter types and removed skill ids, and maps them to and from a
 * BAM object. Each list is decoded element by element: skills through
 * ConversationSelectSkill.fromJson, filter types as doubles and removed ids as strings.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ConversationSkillSetting(
    val skills: List<ConversationSelectSkill>? = null,
    val filterTypes: List<Double>? = null,
    val removedSkillIds: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "skills" to bamValueOrNull(skills),
    "filter_types" to bamValueOrNull(filterTypes),
    "removed_skill_ids" to bamValueOrNull(removedSkillIds)
  )

  companion object {
    // Returns null only when json is null. Each list uses readList with its own element reader, so
    // changing an element type here also means changing its reader lambda.
    fun fromJson(json: BamValue.ObjectValue?): ConversationSkillSetting? =
      json?.let {
        ConversationSkillSetting(
          readList(it.fields["skills"]) { v -> readObject(v) { child -> ConversationSelectSkill.fromJson(child) } },
          readList(it.fields["filter_types"]) { v -> readDouble(v) },
          readList(it.fields["removed_skill_ids"]) { v -> readString(v) },
        )
      }
  }
}
