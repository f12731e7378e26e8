/*
 * Enumerates connector categories with numeric wire codes, including Others at 101 beside the
 * documented 1–3.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * * 1 官方链接器 2 公共链接器 3个人链接器
*/
public enum class CommonStructConnectorCategory(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Official(BamValue.NumberValue(1.0)),
    Public(BamValue.NumberValue(2.0)),
    Custom(BamValue.NumberValue(3.0)),
    Others(BamValue.NumberValue(101.0)),
    ;

    public companion object {
        /**
         * Searches entries in order, comparing wireText forms. An unlisted code gives null rather
         * than failing.
         */
        public fun fromJson(value: BamValue?): CommonStructConnectorCategory? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
