/*
 * Lists the five client types with their wire strings and maps a BamValue back to one of them.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class OpenapiClientType(override val wireValue: BamValue) : BamWireEnum {
    Legacy(BamValue.StringValue("Legacy")),
    WebBackend(BamValue.StringValue("WebBackend")),
    SinglePageOrNative(BamValue.StringValue("SinglePageOrNative")),
    Terminal(BamValue.StringValue("Terminal")),
    Service(BamValue.StringValue("Service"));

    public companion object {
        /**
         * Checks constants in declaration order by wire text, so "Terminal" gives Terminal and no
         * match gives null.
         */
        public fun fromJson(value: BamValue?): OpenapiClientType? =
            entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
    }
}
