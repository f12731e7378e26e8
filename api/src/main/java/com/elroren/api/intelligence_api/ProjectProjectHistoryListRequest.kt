/*
 * Carries the project id, history type filter, cursor and page size for a project history listing,
 * and converts them to and from the shared object value under snake_case keys. fromJson returns
 * null when given a null object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectProjectHistoryListRequest(
  /** 项目ID */
  val projectId: String? = null,
  /** 历史版本筛选类型 */
  val historyType: ProjectHistoryType? = null,
  /** 游标用于分页 */
  val cursor: String? = null,
  /** 每页数量 */
  val size: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "project_id" to bamValueOrNull(this.projectId),
        "history_type" to bamValueOrNull(this.historyType),
        "cursor" to bamValueOrNull(this.cursor),
        "size" to bamValueOrNull(this.size),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectProjectHistoryListRequest? {
      if (json == null) return null
      // historyType is given its raw field value and decoded by ProjectHistoryType.fromJson
      // itself, while the other fields go through the generic read helpers. size is read as a
      // Double to match its declared type, and the argument order must follow the declaration.
      return ProjectProjectHistoryListRequest(readString(json.fields["project_id"]) ,
          ProjectHistoryType.fromJson(json.fields["history_type"]) ,
          readString(json.fields["cursor"]),  readDouble(json.fields["size"]))
    }
  }
}
