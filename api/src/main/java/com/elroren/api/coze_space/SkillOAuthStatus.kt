/*
 * Lists three OAuth states, each tied to a numeric wire value, and maps a received JSON value back
 * to its state.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class SkillOAuthStatus(public override val wireValue: BamValue) : BamWireEnum {
  Authorized(BamValue.NumberValue(1.0)),
  UnAuthorized(BamValue.NumberValue(2.0)),
  Expired(BamValue.NumberValue(3.0)),
  ;

  public companion object {
    public fun fromJson(`value`: BamValue?): SkillOAuthStatus? {
      val entries = SkillOAuthStatus.entries
      // Entries match by wire text, so a number 2 selects UnAuthorized, and an unmatched value
      // gives null.
      return entries.firstOrNull { entry -> entry.wireValue.getWireText() == `value`?.getWireText() }
    }
  }
}
