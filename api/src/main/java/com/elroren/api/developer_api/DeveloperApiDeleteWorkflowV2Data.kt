/*
 * Holds the outcome of a workflow deletion; fromJson passes the raw status field to
 * DeveloperApiDeleteStatus.fromJson, so a status that matches neither entry leaves status null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class DeveloperApiDeleteWorkflowV2Data(
    val status: DeveloperApiDeleteStatus? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "status" to status.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteWorkflowV2Data? {
      if (json == null) return null
      return DeveloperApiDeleteWorkflowV2Data(
          status = DeveloperApiDeleteStatus.fromJson(json.fields["status"]),
      )
    }
  }
}
