/*
 * Describes a request for one page of deploy applications: a page token, page size, sort field and
 * sort direction, each optional. toJson writes them under snake_case keys and fromJson reads those
 * same keys back. The two key lists must change together when a field is added or renamed.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployV2ListDeployApplicationV2Request(
  val pageToken: String? = null,
  val pageSize: Double? = null,
  val sortBy: String? = null,
  val sortDesc: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "page_token" to bamValueOrNull(pageToken),
    "page_size" to bamValueOrNull(pageSize),
    "sort_by" to bamValueOrNull(sortBy),
    "sort_desc" to bamValueOrNull(sortDesc),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2ListDeployApplicationV2Request? {
      if (json == null) return null
      return PublicDeployV2ListDeployApplicationV2Request(
        pageToken = readString(json.fields["page_token"]),
        pageSize = readDouble(json.fields["page_size"]),
        sortBy = readString(json.fields["sort_by"]),
        sortDesc = readBoolean(json.fields["sort_desc"]),
      )
    }
  }
}
