/*
 * Describes a bot-list query: workspace, publish status and connector filters plus paging, mapped
 * to and from a BAM object under snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OpenApiOpenGetBotListRequest(
  val workspaceId: String? = null,
  val publishStatus: String? = null,
  val connectorId: String? = null,
  val pageNum: String? = null,
  val pageSize: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "workspace_id" to bamValueOrNull(workspaceId),
    "publish_status" to bamValueOrNull(publishStatus),
    "connector_id" to bamValueOrNull(connectorId),
    "page_num" to bamInt64NumberOrNull(pageNum),
    "page_size" to bamInt64NumberOrNull(pageSize)
  )

  companion object {
    // Returns null when given no object. Otherwise each property is filled from the same key that
    // toJson writes, and the paging fields are read through readInt64.
    fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenGetBotListRequest? = json?.let {
      OpenApiOpenGetBotListRequest(
        workspaceId = readString(it.fields["workspace_id"]),
        publishStatus = readString(it.fields["publish_status"]),
        connectorId = readString(it.fields["connector_id"]),
        pageNum = readInt64(it.fields["page_num"]),
        pageSize = readInt64(it.fields["page_size"])
      )
    }
  }
}
