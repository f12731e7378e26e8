/*
 * Maps plugin info item kinds to the numeric wire codes 1 to 3 and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiPluginCurrentInfoItemType(override val wireValue: BamValue) : BamWireEnum {
  SourceCode(BamValue.NumberValue(1.0)),
  InputParams(BamValue.NumberValue(2.0)),
  Openapi(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Compares wire text rather than BamValue equality; a code matching no entry yields null, not
     * an exception.
     */
    fun fromJson(value: BamValue?): DeveloperApiPluginCurrentInfoItemType? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
