/*
 * Holds a project's default skill list and converts it to and from a BamValue object under the
 * single key "skill_list".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ApiGetProjectDefaultSkillData(
    val skillList: List<CommonSkillMeta>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "skill_list" to bamValueOrNull(skillList)
  )

  companion object {
    // Returns null only for a null object. Each list element is read as an object and decoded by
    // CommonSkillMeta.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ApiGetProjectDefaultSkillData? {
      if (json == null) return null
      return ApiGetProjectDefaultSkillData(
        skillList = readList(json.fields["skill_list"]) { v -> readObject(v) { CommonSkillMeta.fromJson(it) } }
      )
    }
  }
}
