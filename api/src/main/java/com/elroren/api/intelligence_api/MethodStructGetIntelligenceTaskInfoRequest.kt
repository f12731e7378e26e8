/*
 * Carries the task id for an intelligence task info request, written to and read from a BamValue
 * object under the single key task_id.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class MethodStructGetIntelligenceTaskInfoRequest(
  public val taskId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "task_id" to bamValueOrNull(taskId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): MethodStructGetIntelligenceTaskInfoRequest? {
      // A null input yields a null request, not one with a null taskId.
      if (json == null) {
        return null
      }
      return MethodStructGetIntelligenceTaskInfoRequest(
        taskId = json.fields["task_id"].readString(),
      )
    }
  }
}
