/*
 * Carries the result of stopping an instance as three optional strings, converting to and from a
 * JSON object whose keys are instance_id, status and error.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawStopEcsResponse(
  /** Instance ID */
  val instanceId: String? = null,
  /** Instance status */
  val status: String? = null,
  /** Error message */
  val error: String? = null,
) : BamJsonSerializable {
  /**
   * Writes the same snake_case keys that fromJson reads back, so renaming a key on one side alone
   * breaks the round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "instance_id" to bamValueOrNull(instanceId),
    "status" to bamValueOrNull(status),
    "error" to bamValueOrNull(error),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawStopEcsResponse? {
      if (json == null) return null
      return SpaceCozeClawStopEcsResponse(
        instanceId = json.fields["instance_id"].readString(),
        status = json.fields["status"].readString(),
        error = json.fields["error"].readString(),
      )
    }
  }
}
