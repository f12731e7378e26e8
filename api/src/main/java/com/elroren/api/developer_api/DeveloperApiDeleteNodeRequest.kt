/*
 * Carries the workflow, node and space identifiers of a node to delete and maps them to and from
 * snake_case keys; toJson and fromJson must use the same key for each field, or a value written
 * out will not be read back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDeleteNodeRequest(
    val workflowId: String? = null,
    val nodeId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "workflow_id" to workflowId.bamValueOrNull(),
      "node_id" to nodeId.bamValueOrNull(),
      "space_id" to spaceId.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteNodeRequest? {
      // A null object yields a null request, not a request whose fields are all null.
      if (json == null) return null
      return DeveloperApiDeleteNodeRequest(
          workflowId = json.fields["workflow_id"].readString(),
          nodeId = json.fields["node_id"].readString(),
          spaceId = json.fields["space_id"].readString(),
      )
    }
  }
}
