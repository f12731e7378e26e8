/*
 * Maps agent kinds to the numeric wire codes 0 through 4 and resolves an incoming BamValue back to
 * its entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonAgentType(override val wireValue: BamValue) : BamWireEnum {
  StartAgent(BamValue.NumberValue(0.0)),
  LLMAgent(BamValue.NumberValue(1.0)),
  TaskAgent(BamValue.NumberValue(2.0)),
  GlobalAgent(BamValue.NumberValue(3.0)),
  BotAgent(BamValue.NumberValue(4.0));

  companion object {
    /**
     * Entries are matched by their wireText form, not by BamValue equality, and a code with no
     * entry yields null.
     */
    fun fromJson(value: BamValue?): BotCommonAgentType? {
      val wireText = value?.wireText
      return entries.firstOrNull { it.wireValue.wireText == wireText }
    }
  }
}
