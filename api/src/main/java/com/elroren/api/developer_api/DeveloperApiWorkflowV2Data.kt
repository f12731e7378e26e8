/*
 * Carries one optional nested workflow object in and out of the BamValue tree under the single
 * "workflow" key. fromJson hands that field to DeveloperApiWorkflowV2.fromJson through readObject.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DeveloperApiWorkflowV2Data(
    val workflow: DeveloperApiWorkflowV2? = null,
) : com.elroren.api.BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "workflow" to bamValueOrNull(workflow)
      )

  companion object {
    // A null input object gives a null result, not an instance with a null workflow.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkflowV2Data? =
        if (json == null) null else
        DeveloperApiWorkflowV2Data(
            readObject(json.fields["workflow"]) { DeveloperApiWorkflowV2.fromJson(it) },
        )
  }
}
