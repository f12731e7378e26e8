/*
 * Holds the request for copying a template workflow into a space. toJson and fromJson use the same
 * two snake_case keys, so each reads what the other writes.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCopyFromTemplateRequest(
  val templateWorkflowId: String? = null,
  val spaceId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "template_workflow_id" to bamValueOrNull(templateWorkflowId),
      "space_id" to bamValueOrNull(spaceId),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyFromTemplateRequest? {
      // A null object returns null before any field is read.
      if (json == null) return null
      return DeveloperApiCopyFromTemplateRequest(
        templateWorkflowId = readString(json.fields["template_workflow_id"]),
        spaceId = readString(json.fields["space_id"]),
      )
    }
  }
}
