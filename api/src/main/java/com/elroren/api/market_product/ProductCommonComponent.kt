/*
 * Lists the component kinds with their numeric wire values and maps a wire value back to its
 * entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Component
 */
enum class ProductCommonComponent(
    override val wireValue: BamValue,
) : BamWireEnum {
  UsePlugin(BamValue.NumberValue(1.0)),
  UseWorkFlow(BamValue.NumberValue(2.0)),
  UseKnowledge(BamValue.NumberValue(3.0)),
  UseVoice(BamValue.NumberValue(4.0)),
  UseCard(BamValue.NumberValue(5.0)),
  UseImageWorkflow(BamValue.NumberValue(6.0)),
  ;

  companion object {
    /**
     * Entries are compared by getWireText instead of BamValue equality, and the first match wins.
     * No match gives null.
     */
    fun fromJson(value: BamValue?): ProductCommonComponent? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
  }
}
