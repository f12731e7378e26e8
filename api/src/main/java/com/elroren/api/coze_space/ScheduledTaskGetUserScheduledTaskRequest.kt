/*
 * A request with no parameters: toJson always produces an empty BAM object, and fromJson returns a
 * new instance for any non-null object, ignoring its fields.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ScheduledTaskGetUserScheduledTaskRequest() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskGetUserScheduledTaskRequest? {
      if (json == null) return null
      return ScheduledTaskGetUserScheduledTaskRequest()
    }
  }
}
