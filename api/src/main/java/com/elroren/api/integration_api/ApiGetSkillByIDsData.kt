/*
 * Holds the payload of a skills-by-IDs reply, a list of skill metadata read from and written to
 * the skill_meta_list key of a BamValue JSON object.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ApiGetSkillByIDsData(
  val skillMetaList: List<CommonSkillMeta>? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiGetSkillByIDsData? {
      if (json == null) return null
      // Each list element goes through readObject and then CommonSkillMeta.fromJson, so the list
      // is decoded element by element.
      return ApiGetSkillByIDsData(
        readList(json.fields["skill_meta_list"]) { jsonValue ->
          readObject(jsonValue) { objectValue -> CommonSkillMeta.fromJson(objectValue) }
        },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "skill_meta_list" to bamValueOrNull(skillMetaList),
  )
}
