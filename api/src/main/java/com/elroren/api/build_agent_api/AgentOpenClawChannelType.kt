/*
 * Maps the numeric wire codes 1, 2 and 3 to the channel-type constants, matching an incoming value
 * by its wire text.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AgentOpenClawChannelType(override val wireValue: BamValue) : BamWireEnum {
  OpenClawChannelTypeLark(BamValue.NumberValue(1.0)),
  OpenClawChannelTypeWeixin(BamValue.NumberValue(2.0)),
  OpenClawChannelTypeWeCom(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Yields null when no entry's wire text matches.
     */
    fun fromJson(value: BamValue?): AgentOpenClawChannelType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
