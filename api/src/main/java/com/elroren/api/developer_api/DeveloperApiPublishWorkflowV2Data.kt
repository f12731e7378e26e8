/*
 * Converts the data of a V2 workflow publish to and from a BAM JSON object: a workflow id, a
 * commit id and a success flag. toJson and fromJson share the three keys workflow_id, commit_id
 * and success.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiPublishWorkflowV2Data(
  val workflowId: String? = null,
  val commitId: String? = null,
  val success: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "workflow_id" to bamValueOrNull(this.workflowId),
      "commit_id" to bamValueOrNull(this.commitId),
      "success" to bamValueOrNull(this.success),
    )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishWorkflowV2Data? {
      if (json == null) return null
      return DeveloperApiPublishWorkflowV2Data(
        workflowId = json.fields["workflow_id"].readString(),
        commitId = json.fields["commit_id"].readString(),
        success = json.fields["success"].readBoolean(),
      )
    }
  }
}
