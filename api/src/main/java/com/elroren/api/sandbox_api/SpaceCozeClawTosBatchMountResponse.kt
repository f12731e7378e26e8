/*
 * Holds the outcome of a batch mount as optional instance ID, status and error strings, mapped to
 * and from a JSON object with camelCase keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawTosBatchMountResponse(
  val instanceID: String? = null,
  val status: String? = null,
  val error: String? = null,
) : BamJsonSerializable {
  /**
   * The key is instanceID here but instance_id in the stop response, so the two classes cannot
   * parse each other's JSON.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "instanceID" to bamValueOrNull(instanceID),
    "status" to bamValueOrNull(status),
    "error" to bamValueOrNull(error),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawTosBatchMountResponse? {
      if (json == null) return null
      return SpaceCozeClawTosBatchMountResponse(
        instanceID = json.fields["instanceID"].readString(),
        status = json.fields["status"].readString(),
        error = json.fields["error"].readString(),
      )
    }
  }
}
