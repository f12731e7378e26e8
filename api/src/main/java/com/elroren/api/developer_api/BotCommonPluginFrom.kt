/*
 * Names two plugin origins, Default at wire code 0 and FromSaas at 1.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotCommonPluginFrom(override val wireValue: BamValue) : BamWireEnum {
  Default(BamValue.NumberValue(0.0)),
  FromSaas(BamValue.NumberValue(1.0));

  public companion object {
    /**
     * Any input whose wire text matches neither code resolves to null.
     */
    public fun fromJson(`value`: BamValue?): BotCommonPluginFrom? = entries
        .firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
