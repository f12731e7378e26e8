/*
 * Lists connector kinds for extension plugins with numeric wire values, and decodes a wire value
 * by finding the entry whose wireText equals the input's.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonExtensionPluginConnectorType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Unknown holds wire value 0, so an explicit 0 decodes to Unknown, while a value matching no
     * entry decodes to null.
     */
    Unknown(BamValue.NumberValue(0.0)),
    MCP(BamValue.NumberValue(1.0)),
    CLI(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): ProductCommonExtensionPluginConnectorType? {
            val wireText = value?.wireText
            return entries.firstOrNull { it.wireValue.wireText == wireText }
        }
    }
}
