/*
 * Carries the outcome of an agent name check, a valid flag and a reason string, and converts it to
 * and from a BamValue object keyed "valid" and "reason".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeAgentValidateAgentNameData(
  val valid: Boolean? = null,
  val reason: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "valid" to bamValueOrNull(value = this.valid),
      "reason" to bamValueOrNull(value = this.reason)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentValidateAgentNameData? {
      // A null object yields null; otherwise both fields are read independently of each other.
      return if (json == null) null else CozeAgentValidateAgentNameData(
        valid = readBoolean(json.fields["valid"]),
        reason = readString(json.fields["reason"])
      )
    }
  }
}
