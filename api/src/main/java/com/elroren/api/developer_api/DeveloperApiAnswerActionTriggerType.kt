/*
 * Enumerates three trigger types, each tied to a numeric wire value from 1.0 to 3.0.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DeveloperApiAnswerActionTriggerType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  Direct(BamValue.NumberValue(1.0)),
  WebView(BamValue.NumberValue(2.0)),
  SendMessage(BamValue.NumberValue(3.0)),
  ;

  public companion object {
    /** Returns the entry whose wire text matches that of [value], or null. */
    public fun fromJson(value: BamValue?): DeveloperApiAnswerActionTriggerType? {
      // For example, NumberValue(3.0) gives SendMessage.
      return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
