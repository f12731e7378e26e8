/*
 * Carries the filters and paging for listing integrations: space, project, org, type, an installed
 * flag, search text, and page number and size. toJson and the companion fromJson use matching
 * snake_case keys, so each field round-trips under the same name.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiListIntegrationRequest(
  val spaceId: String? = null,
  val projectId: String? = null,
  val integrationType: CommonIntegrationType? = null,
  val integrationId: String? = null,
  val filterInstalled: Boolean? = null,
  val orgId: String? = null,
  val searchWords: String? = null,
  val pageNum: Double? = null,
  val pageSize: Double? = null,
  val projectType: ProjectVibeProjectType? = null,
) : BamJsonSerializable {
  /**
   * The four id fields are Strings written through bamInt64NumberOrNull. page_num and page_size
   * are Doubles and are written through bamValueOrNull, like the other plain values.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamInt64NumberOrNull(spaceId),
    "project_id" to bamInt64NumberOrNull(projectId),
    "integration_type" to bamValueOrNull(integrationType),
    "integration_id" to bamInt64NumberOrNull(integrationId),
    "filter_installed" to bamValueOrNull(filterInstalled),
    "org_id" to bamInt64NumberOrNull(orgId),
    "search_words" to bamValueOrNull(searchWords),
    "page_num" to bamValueOrNull(pageNum),
    "page_size" to bamValueOrNull(pageSize),
    "project_type" to bamValueOrNull(projectType),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiListIntegrationRequest? {
      // A null object yields null before any field is read.
      if (json == null) return null
      // Both enum fields are decoded by their own types' fromJson from the raw field value. The
      // ids come back through readInt64 and the paging values through readDouble.
      return ApiListIntegrationRequest(
        spaceId = readInt64(json.fields["space_id"]),
        projectId = readInt64(json.fields["project_id"]),
        integrationType = CommonIntegrationType.fromJson(json.fields["integration_type"]),
        integrationId = readInt64(json.fields["integration_id"]),
        filterInstalled = readBoolean(json.fields["filter_installed"]),
        orgId = readInt64(json.fields["org_id"]),
        searchWords = readString(json.fields["search_words"]),
        pageNum = readDouble(json.fields["page_num"]),
        pageSize = readDouble(json.fields["page_size"]),
        projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
      )
    }
  }
}
