/*
 * Lists the connector kinds with their numeric wire values and maps an incoming BamValue back to a
 * kind by comparing wire text.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ConnectorConnectorType(public override val wireValue: BamValue) : BamWireEnum {
  UNKNOWN(BamValue.NumberValue(0.0)),
  MCP(BamValue.NumberValue(1.0)),
  CLI(BamValue.NumberValue(2.0));

  public companion object {
    public fun fromJson(value: BamValue?): ConnectorConnectorType? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
  }
}
