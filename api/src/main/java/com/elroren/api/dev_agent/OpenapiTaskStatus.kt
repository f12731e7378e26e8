/*
 * Wraps a single task state in a JSON object under the key state, reading it back through
 * OpenapiTaskState.fromJson.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class OpenapiTaskStatus(
  val state: OpenapiTaskState? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "state" to bamValueOrNull(state),
  )

  companion object {
    // A null object gives null; an unrecognized state value leaves state null instead of failing.
    fun fromJson(json: BamValue.ObjectValue?): OpenapiTaskStatus? {
      if (json == null) return null
      return OpenapiTaskStatus(
        state = OpenapiTaskState.fromJson(json.fields["state"]),
      )
    }
  }
}
