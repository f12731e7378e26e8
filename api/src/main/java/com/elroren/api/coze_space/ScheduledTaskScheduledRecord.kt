/*
 * Converts a scheduled run record between a BamValue JSON object and this data class, using the
 * "trigger_status" and "trigger_time" keys. toJson and fromJson mirror each other. Conversion of
 * the status value is handed to ScheduledTaskScheduledTaskTriggerStatus.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ScheduledTaskScheduledRecord(
  public val triggerStatus: ScheduledTaskScheduledTaskTriggerStatus? = null,
  public val triggerTime: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "trigger_status" to bamValueOrNull(triggerStatus),
    "trigger_time" to bamValueOrNull(triggerTime),
  )

  public companion object {
    // A null object yields null rather than an empty record, and a missing key leaves its property
    // null.
    public fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskScheduledRecord? = json?.let {
      ScheduledTaskScheduledRecord(
        triggerStatus = ScheduledTaskScheduledTaskTriggerStatus.fromJson(json.fields["trigger_status"]),
        triggerTime = readString(json.fields["trigger_time"]),
      )
    }
  }
}
