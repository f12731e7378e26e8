/*
 * Maps resource extension kinds to numeric wire codes 1 to 3. There is no Unknown entry.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonResourceExtensionType(override val wireValue: BamValue) : BamWireEnum {
  Plugin(BamValue.NumberValue(1.0)),
  Voice(BamValue.NumberValue(2.0)),
  API(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * A code that matches none of the three entries, or a null input, returns null.
     */
    fun fromJson(value: BamValue?): CommonResourceExtensionType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
