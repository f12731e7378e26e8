/*
 * Holds what a caller sends to run an operation on one mobile: its id, the action, a reason and a
 * new name. toJson writes these under snake_case keys such as mobile_id and new_name, and fromJson
 * reads the same keys back, so a key renamed on one side must be renamed on the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileOperateMobileRequest(
  /**
   * Mobile ID
   */
  val mobileId: String? = null,
  /**
   * Operation type
   */
  val action: String? = null,
  /**
   * Reason
   */
  val reason: String? = null,
  /**
   * New name
   */
  val newName: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "mobile_id" to bamValueOrNull(mobileId),
    "action" to bamValueOrNull(action),
    "reason" to bamValueOrNull(reason),
    "new_name" to bamValueOrNull(newName),
  )

  companion object {
    // A null input gives null; otherwise all four properties are read as strings from their
    // snake_case keys.
    fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileOperateMobileRequest? {
      if (json == null) {
        return null
      }
      return CozeClawGatewayMobileOperateMobileRequest(
        mobileId = readString(json.fields["mobile_id"]),
        action = readString(json.fields["action"]),
        reason = readString(json.fields["reason"]),
        newName = readString(json.fields["new_name"]),
      )
    }
  }
}
