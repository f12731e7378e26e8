/*
 * Carries the workflow id inside a copy-from-template reply and maps it to and from the snake_case
 * key workflow_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCopyFromTemplateData(
  val workflowId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "workflow_id" to bamValueOrNull(workflowId),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyFromTemplateData? {
      // Only a null object gives a null result; any other input always yields an instance.
      if (json == null) return null
      return DeveloperApiCopyFromTemplateData(
        workflowId = readString(json.fields["workflow_id"]),
      )
    }
  }
}
