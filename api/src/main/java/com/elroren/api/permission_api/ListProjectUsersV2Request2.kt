/*
 * Describes a paginated project user query whose filter type is OpenapiListProjectUsersFilterV2,
 * and maps it to and from a BamValue object. It uses the same snake_case keys as
 * ListProjectUsersRequest2, but lists environment first.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListProjectUsersV2Request2(
  val environment: OpenapiProjectEnvironment? = null,
  /** 扣子项目 ID. */
  val projectId: String? = null,
  /** 分页大小. */
  val pageSize: Double? = null,
  /** 页码. */
  val pageNumber: Double? = null,
  val filter: OpenapiListProjectUsersFilterV2? = null
) : BamJsonSerializable {
  /**
   * The same five keys are read back by fromJson below.
   */
  override fun toJson() = bamObject(
      "environment" to environment.bamValueOrNull(),
      "project_id" to projectId.bamValueOrNull(),
      "page_size" to pageSize.bamValueOrNull(),
      "page_number" to pageNumber.bamValueOrNull(),
      "filter" to filter.bamValueOrNull()
  )

  companion object {
    // Returns null for a null input. page_size and page_number are read as Double, matching the
    // nullable Double fields.
    fun fromJson(json: BamValue.ObjectValue?): ListProjectUsersV2Request2? {
      if (json == null) return null
      return ListProjectUsersV2Request2(
        environment = OpenapiProjectEnvironment.fromJson(json.fields["environment"]),
        projectId = readString(json.fields["project_id"]),
        pageSize = readDouble(json.fields["page_size"]),
        pageNumber = readDouble(json.fields["page_number"]),
        filter = readObject(json.fields["filter"]) { json ->
          OpenapiListProjectUsersFilterV2.fromJson(json)
        }
      )
    }
  }
}
