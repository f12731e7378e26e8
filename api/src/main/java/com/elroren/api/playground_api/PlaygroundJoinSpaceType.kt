/*
 * Lists the ways to join a space (apply, invite or enterprise apply), each tied to a numeric wire
 * code from 1 to 3.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundJoinSpaceType(
    override val wireValue: BamValue,
) : BamWireEnum {
  Apply(BamValue.NumberValue(1.0)),
  Invite(BamValue.NumberValue(2.0)),
  EnterpriseApply(BamValue.NumberValue(3.0));

  companion object {
      fun fromJson(value: BamValue?): PlaygroundJoinSpaceType? =
          entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
