/*
 * Reports a project's model switch (its status, target model and failure reason) and converts it
 * to and from a BamValue object with snake_case keys. toJson and fromJson use the same four keys.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiModelSwitchStatusData(
  val projectId: String? = null,
  val modelSwitchStatus: CommonModelSwitchStatus? = null,
  val targetModel: String? = null,
  val failedReason: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // projectId is a String here but is written as a 64-bit number and read back with readInt64.
    // modelSwitchStatus is written with bamValueOrNull.
    return bamObject("project_id" to bamInt64NumberOrNull(projectId), "model_switch_status" to bamValueOrNull(modelSwitchStatus), "target_model" to bamValueOrNull(targetModel), "failed_reason" to bamValueOrNull(failedReason))
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiModelSwitchStatusData? {
      // A null object gives null, not an empty instance.
      json ?: return null
      return ApiModelSwitchStatusData(
        projectId = readInt64(json.fields["project_id"]),
        modelSwitchStatus = CommonModelSwitchStatus.fromJson(json.fields["model_switch_status"]),
        targetModel = readString(json.fields["target_model"]),
        failedReason = readString(json.fields["failed_reason"]),
      )
    }
  }
}
