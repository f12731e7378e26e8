/*
 * Ties each invite link state to a numeric wire code, 1 to 5, and resolves received values back to
 * states.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundInviteLinkStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
  Normal(BamValue.NumberValue(1.0)),
  Invalid(BamValue.NumberValue(2.0)),
  Expired(BamValue.NumberValue(3.0)),
  Rejected(BamValue.NumberValue(4.0)),
  Applying(BamValue.NumberValue(5.0));

  companion object {
      /**
       * Compares the wireText of both sides, so a null or unlisted code yields null.
       */
      fun fromJson(value: BamValue?): PlaygroundInviteLinkStatus? =
          entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
