/*
 * Defines three action kinds, each tied to a numeric wire value, and decodes incoming values back
 * to an entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotTaskCommonActionType(
  public override val wireValue: BamValue
) : BamWireEnum {
  BotQuery(NumberValue(1.0)),
  Plugin(NumberValue(2.0)),
  Workflow(NumberValue(3.0)),
  ;

  public companion object {
    /**
     * Compares wire text, for example 2.0 gives Plugin, and returns null when no entry matches.
     */
    public fun fromJson(value: BamValue?): BotTaskCommonActionType? = entries.firstOrNull {
      it.wireValue.getWireText() == value?.getWireText()
    }
  }
}
