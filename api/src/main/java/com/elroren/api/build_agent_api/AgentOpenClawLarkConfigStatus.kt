/*
 * Maps wire codes 1 to 3 to the not-created, created and configured Lark config states, with
 * fromJson matching an incoming value by its wire text.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AgentOpenClawLarkConfigStatus(override val wireValue: BamValue) : BamWireEnum {
  OpenClawLarkConfigStatusNotCreated(BamValue.NumberValue(1.0)),
  OpenClawLarkConfigStatusCreated(BamValue.NumberValue(2.0)),
  OpenClawLarkConfigStatusConfigured(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Yields null when no entry matches.
     */
    fun fromJson(value: BamValue?): AgentOpenClawLarkConfigStatus? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
