/*
 * Describes a paginated query for a project's users, optionally narrowed by environment and
 * filter. It maps the query to and from a BamValue object with snake_case keys such as project_id
 * and page_size. toJson and fromJson use the same five keys, so fromJson reads back the keys that
 * toJson writes.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListProjectUsersRequest2(
  /** 扣子项目 ID. */
  val projectId: String? = null,
  /** 分页大小. */
  val pageSize: Double? = null,
  /** 页码. */
  val pageNumber: Double? = null,
  val environment: OpenapiProjectEnvironment? = null,
  val filter: OpenapiListProjectUsersFilter? = null
) : BamJsonSerializable {
  /**
   * Property names become snake_case keys here, so projectId is written as project_id. The nested
   * environment and filter pass through bamValueOrNull like the plain fields.
   */
  override fun toJson() = bamObject(
      "project_id" to projectId.bamValueOrNull(),
      "page_size" to pageSize.bamValueOrNull(),
      "page_number" to pageNumber.bamValueOrNull(),
      "environment" to environment.bamValueOrNull(),
      "filter" to filter.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ListProjectUsersRequest2? {
      if (json == null) return null
      // environment is decoded from the raw field by OpenapiProjectEnvironment.fromJson, while
      // filter goes through readObject with a lambda whose json is the nested filter object.
      return ListProjectUsersRequest2(
        projectId = readString(json.fields["project_id"]),
        pageSize = readDouble(json.fields["page_size"]),
        pageNumber = readDouble(json.fields["page_number"]),
        environment = OpenapiProjectEnvironment.fromJson(json.fields["environment"]),
        filter = readObject(json.fields["filter"]) { json ->
          OpenapiListProjectUsersFilter.fromJson(json)
        }
      )
    }
  }
}
