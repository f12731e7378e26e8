/*
 * Maps wire codes 1 and 2 to the authorized and unauthorized Lark auth states, looking up values
 * by their wire text.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AgentOpenClawLarkAuthStatus(override val wireValue: BamValue) : BamWireEnum {
  OpenClawLarkAuthStatusAuthorized(BamValue.NumberValue(1.0)),
  OpenClawLarkAuthStatusUnauthorized(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Yields null when no entry matches.
     */
    fun fromJson(value: BamValue?): AgentOpenClawLarkAuthStatus? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
