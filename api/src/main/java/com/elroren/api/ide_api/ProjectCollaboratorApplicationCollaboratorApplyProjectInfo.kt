/*
 * Describes a project's basic identity, namely its id, name, icon address, type and symbol, and
 * converts it to and from a BamValue object with each property under a snake_case key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectCollaboratorApplicationCollaboratorApplyProjectInfo(
  /** 项目id */
  val projectId: String? = null,
  /** 项目名称 */
  val name: String? = null,
  /** 项目图标地址 */
  val iconUrl: String? = null,
  /** 项目类型 */
  val projectType: Double? = null,
  /** 项目的标识 */
  val projectSymbol: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "project_id" to projectId.bamValueOrNull(),
    "name" to name.bamValueOrNull(),
    "icon_url" to iconUrl.bamValueOrNull(),
    "project_type" to projectType.bamValueOrNull(),
    "project_symbol" to projectSymbol.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: ObjectValue?): ProjectCollaboratorApplicationCollaboratorApplyProjectInfo? {
      if (json == null) return null
      // Values are passed by position, so this order must match the constructor; swapping two of
      // the string keys would still compile but would put values into the wrong properties.
      return ProjectCollaboratorApplicationCollaboratorApplyProjectInfo(
        json.fields["project_id"].readString(),
        json.fields["name"].readString(),
        json.fields["icon_url"].readString(),
        json.fields["project_type"].readDouble(),
        json.fields["project_symbol"].readString()
      )
    }
  }
}
