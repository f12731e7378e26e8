/*
 * Converts skill metadata to and from a BamValue object under snake_case keys. toJson and the
 * companion fromJson use the same eight keys, so a written meta reads back with the same fields.
 * The two enum fields are decoded by their own fromJson.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommonSkillMeta(
  val skillId: String? = null,
  val name: String? = null,
  val description: String? = null,
  val defaultType: CommonDefaultSkillType? = null,
  val isPersonal: Boolean? = null,
  val icon: String? = null,
  val isPreload: Boolean? = null,
  val sourceType: CommonSkillSource? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "skill_id" to bamInt64NumberOrNull(skillId),
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
    "default_type" to bamValueOrNull(defaultType),
    "is_personal" to bamValueOrNull(isPersonal),
    "icon" to bamValueOrNull(icon),
    "is_preload" to bamValueOrNull(isPreload),
    "source_type" to bamValueOrNull(sourceType),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CommonSkillMeta? {
      // A null object gives a null meta; absent keys leave their fields null.
      if (json == null) return null
      return CommonSkillMeta(
        skillId = json.fields["skill_id"].readInt64(),
        name = json.fields["name"].readString(),
        description = json.fields["description"].readString(),
        defaultType = CommonDefaultSkillType.fromJson(json.fields["default_type"]),
        isPersonal = json.fields["is_personal"].readBoolean(),
        icon = json.fields["icon"].readString(),
        isPreload = json.fields["is_preload"].readBoolean(),
        sourceType = CommonSkillSource.fromJson(json.fields["source_type"]),
      )
    }
  }
}
