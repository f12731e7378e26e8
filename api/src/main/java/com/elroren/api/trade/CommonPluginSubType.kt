/*
 * Plugin sub-type with two wire codes, 1 and 2, which fromJson resolves from a BamValue.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonPluginSubType(
    override val wireValue: BamValue,
) : BamWireEnum {
    /** Official tool */
    Official(BamValue.NumberValue(1.0)),

    /** WY third-party tool */
    WyThirdParty(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Resolves by comparing wireText; any other code gives null.
         */
        fun fromJson(value: BamValue?): CommonPluginSubType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
