/*
 * Maps the plugin type codes 0 to 3 to enum entries and back; fromJson picks the first entry whose
 * wire text equals that of the given value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonPluginType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Code 0 is a real entry here, while the other code sets shown start at 1.
     */
    CLoudPlugin(BamValue.NumberValue(0.0)),
    LocalPlugin(BamValue.NumberValue(1.0)),
    MCPPlugin(BamValue.NumberValue(2.0)),
    DatasetConnectorPlugin(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ProductCommonPluginType? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
