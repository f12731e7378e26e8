/*
 * Describes a query for a filtered, paged list of task examples and maps it to and from a BamValue
 * object with snake_case keys. Every filter is optional, and toJson and fromJson pair the same
 * five keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * page and pageSize are Doubles, so page numbers are carried as floating-point values.
 */
data class TaskGetTaskExampleListRequest(
  val categoryId: String? = null,
  val pageSize: Double? = null,
  val page: Double? = null,
  val abilityType: CommonAbilityType? = null,
  val sceneIds: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "category_id" to bamValueOrNull(categoryId),
    "page_size" to bamValueOrNull(pageSize),
    "page" to bamValueOrNull(page),
    "ability_type" to bamValueOrNull(abilityType),
    "scene_ids" to bamValueOrNull(sceneIds),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskExampleListRequest? {
      if (json == null) return null

      // abilityType is decoded from the raw field by CommonAbilityType.fromJson, and sceneIds
      // reads each list element as a string.
      return TaskGetTaskExampleListRequest(
        categoryId = json.fields["category_id"].readString(),
        pageSize = json.fields["page_size"].readDouble(),
        page = json.fields["page"].readDouble(),
        abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
        sceneIds = json.fields["scene_ids"].readList { it.readString() },
      )
    }
  }
}
