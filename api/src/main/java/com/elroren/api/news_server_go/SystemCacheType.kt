/*
 * Defines two cache kinds, each tied to a numeric wire value.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SystemCacheType(override val wireValue: BamValue) : BamWireEnum {
    Device(BamValue.NumberValue(1.0)),
    User(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matching compares wire text, so NumberValue(2.0) resolves to User, and text that matches
         * no entry gives null.
         */
        fun fromJson(value: BamValue?): SystemCacheType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
