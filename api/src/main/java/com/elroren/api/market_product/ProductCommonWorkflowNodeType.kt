/*
 * Maps workflow node type codes, carried as BamValue numbers, to enum entries; fromJson finds an
 * entry by comparing wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonWorkflowNodeType(override val wireValue: BamValue) : BamWireEnum {
  Start(BamValue.NumberValue(1.0)),
  End(BamValue.NumberValue(2.0)),
  LLM(BamValue.NumberValue(3.0)),
  Api(BamValue.NumberValue(4.0)),
  Code(BamValue.NumberValue(5.0)),
  Dataset(BamValue.NumberValue(6.0)),
  /**
   * Codes skip 7 and 10, so fromJson returns null for them, and from If onward ordinals no longer
   * follow codes.
   */
  If(BamValue.NumberValue(8.0)),
  SubWorkflow(BamValue.NumberValue(9.0)),
  Variable(BamValue.NumberValue(11.0)),
  Database(BamValue.NumberValue(12.0)),
  Message(BamValue.NumberValue(13.0));

  companion object {
    fun fromJson(value: BamValue?): ProductCommonWorkflowNodeType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }

  }
}
