/*
 * Enum of invite functions keyed by wire value; GetInfo, the only entry, carries the number 1.0.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class PlaygroundInviteFunc(
  public override val wireValue: BamValue,
) : BamWireEnum {
  GetInfo(BamValue.NumberValue(1.0)),
  ;

  public companion object {
    public fun fromJson(value: BamValue?): PlaygroundInviteFunc? {
      for (candidate in entries) {
        // Entries match by wire text, so input whose getWireText equals GetInfo's resolves to
        // GetInfo. When no entry matches, the method returns null.
        if (candidate.wireValue.getWireText() == value?.getWireText()) {
          return candidate
        }
      }
      return null
    }
  }
}
