/*
 * Numeric wire codes 1 to 3 for the kind of resource extension.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CommonResourceExtensionType(override val wireValue: BamValue) : BamWireEnum {
    Plugin(BamValue.NumberValue(1.0)),
    Voice(BamValue.NumberValue(2.0)),
    API(BamValue.NumberValue(3.0)),
    ;
    public companion object {
        /**
         * There is no entry for 0, so a zero or any unlisted code decodes to null.
         */
        public fun fromJson(value: BamValue?): CommonResourceExtensionType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
